package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * 替身：宿主平台的实体数据行集合。
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;
}
