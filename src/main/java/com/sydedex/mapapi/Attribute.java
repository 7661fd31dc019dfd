package com.sydedex.mapapi;

/**
 * Name/value pair owned by one XmlElement. The name is fixed at construction. A null value is
 * written as the text "null" by string concatenation.
 */
class Attribute {
    /**
     * 属性名
     */
    private String name;

    /**
     * 属性值
     */
    private Object value;

    /**
     * 属性.
     * @param owner 父节点
     * @param name 属性名
     * @param value 属性值
     */
    public Attribute(XmlElement owner, String name, Object value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    /**
     * 父节点
     */
    final XmlElement owner;

    /**
     * 获取属性值
     * @return 属性值对象
     */
    public Object getValue() {
        return value;
    }

    /**
     * 获取属性名
     * @return 属性名
     */
    public String getName() {
        return name;
    }

    /**
     * 设置属性值
     * @param value 属性值对象
     */
    public void setValue(Object value) {
        this.value = value;
    }
}
