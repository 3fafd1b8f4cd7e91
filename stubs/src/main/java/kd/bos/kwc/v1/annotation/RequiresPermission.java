package kd.bos.kwc.v1.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 替身：宿主平台的注解 RequiresPermission（替身宿主不校验权限）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresPermission {

    boolean permitAll() default false;

    String appNumber() default "";

    String entityNumber() default "";

    String permissionItemId() default "";
}
