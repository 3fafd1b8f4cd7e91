package kd.bos.logging;

/**
 * 替身：宿主平台的日志，写到标准错误，填充 {} 占位符；末尾参数为异常时打印其堆栈。
 */
public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message, Object... args) {
        write("INFO", message, args);
    }

    public void warn(String message, Object... args) {
        write("WARN", message, args);
    }

    public void error(String message, Object... args) {
        write("ERROR", message, args);
    }

    private void write(String level, String message, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        int used = 0;
        int at;
        while (used < args.length && (at = message.indexOf("{}", from)) >= 0) {
            text.append(message, from, at).append(args[used++]);
            from = at + 2;
        }
        text.append(message.substring(from));
        System.err.println(level + " " + name + " - " + text);
        if (args.length > used && args[args.length - 1] instanceof Throwable) {
            ((Throwable) args[args.length - 1]).printStackTrace();
        }
    }
}
