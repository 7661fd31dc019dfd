/*
 * Builds a small XML tree in memory and turns it into text: addChild, setValue and setAttribute
 * fill lists that are created on first use, and toXmlString or formatXml walk the tree recursively
 * through appendXml. An element with children prints only its children, not its value, and
 * attribute values and text are inserted as their string form, verbatim.
 */
package com.sydedex.mapapi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class XmlElement {
    /**
     * xml声明.
     */
    private static String XML_HEADER =
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    /**
     * 标签名.
     */
    private String tagName;
    private Object value;
    private List attributes;
    private List children;

    /**
     * 创建节点
     * @param tagName 标签名
     */
    public XmlElement(String tagName) {
        this.tagName = tagName;
    }

    /**
     * 按层级缩进生成本节点及其子节点的xml文本.
     */
    private final String appendXml(String indent, String newline, int level) {
        // The prefix is level copies of indent. With indent of two spaces and newline \n, a root a
        // holding child b with value 1 prints <a>, then two spaces and <b>1</b>, then </a>, each
        // line ending in \n.
        String append = "";
        for (int i = 0; i < level; ++i) {
            append += indent;
        }
        StringBuffer document = new StringBuffer();
        document.append(append + "<" + tagName);

        if (attributes != null) {
            for (Iterator i = attributes.iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                document.append(" " + a.getName() + "=\"" +
                                a.getValue() + "\"");
            }
        }

        if (children != null) {
            document.append(">" + newline);
            for (Iterator i = children.iterator(); i.hasNext();) {
                XmlElement e = (XmlElement) i.next();
                document.append(e.appendXml(indent, newline, level + 1));
            }
            document.append(append + "</" + tagName + ">" + newline);
        } else {
            // A childless element with no value closes itself, as in <b/>.
            if (value == null) {
                document.append("/>" + newline);
            } else {
                document.append(">");
                document.append(value);
                document.append("</" + tagName + ">" + newline);
            }
        }
        return document.toString();
    }

    /**
     * 生成带声明的xml
     * @return xml文本
     */
    public final String toXmlString() {
        // Empty indent and newline put the whole tree on one line right after the declaration.
        return XML_HEADER + formatXml("", "");
    }

    /**
     * 生成不带声明的xml
     * @param indent 缩进
     * @param newline 换行符
     * @return xml文本
     */
    protected final String formatXml(String indent, String newline) {
        return appendXml(indent, newline, 0);
    }

    /**
     * 添加子节点.
     * @param e 子节点
     */
    public final void addChild(XmlElement e) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(e);
    }

    /**
     * 设置value
     * @param v value值
     */
    public final void setValue(Object v) {
        value = v;
    }

    /**
     * 设置属性
     * @param name 属性名
     * @param value 属性值
     */
    public final void setAttribute(String name, Object value) {
        if (attributes == null) {
            attributes = new ArrayList();
        }

        Attribute a = null;
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            Attribute tmp = (Attribute) i.next();
            // Names match ignoring case; a match keeps its first spelling and position and only
            // takes the new value.
            if (name.equalsIgnoreCase(tmp.getName())) {
                a = tmp;
                break;
            }
        }

        if (a == null) {
            a = new Attribute(this, name, value);
            attributes.add(a);
        } else {
            a.setValue(value);
        }
    }
}
