package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base for API requests whose reply is XML. Subclasses turn the root element's child nodes into
 * the result object.
 */
abstract class XmlResponseParser extends ApiRequest {
    /**
     * cdata占位符.
     */
    private final String markerPrefix = "ppppppppShitJava";

    /**
     * cdata标志开始.
     */
    private final String CDATA_START = "<![CDATA[";
    /**
     * cdata标志结束.
     */
    private final String CDATA_END = "]]>";
    /**
     * CDATA_START的长度.
     */
    private final int lengthA = CDATA_START.length();
    /**
     * CDATA_END的长度.
     */
    private final int lengthB = CDATA_END.length();

    /**
     * 数据存储器.
     */
    private ArrayList cdataValues = new ArrayList();

    /**
     * @param request 请求参数
     * @param proxy 代理
     * @param version 版本
     * @param host 主机
     * @param path 路径
     */
    public XmlResponseParser(Object request, Proxy proxy,
                            String version, String host, String path) {
        super(request, proxy, version, host, path);
    }

    /**
     * 接收响应,并解析.
     * @param in 输入流
     * @return 泛型对象
     * @throws IOException
     */
    @Override
    protected Object parseResponse(InputStream in) throws IOException {
        return parseNodes(parseDocument(in));
    }

    /**
     * 解析节点信息.
     * @param nodes 节点列表
     * @return 泛型对象
     */
    protected abstract Object parseNodes(NodeList nodes);

    /**
     * 获取节点内容.
     * @param node 节点对象
     * @return 内容
     */
    protected String getNodeText(Node node) {
        // Returns null for a null node, a node without children, or a node whose first child is
        // not a text node.
        String value = null;
        if (node != null) {
            Node child = node.getFirstChild();
            if ((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
                value = child.getNodeValue();
                // If the text contains the marker, the digits after it index cdataValues and that
                // stored string is returned instead. Non-numeric digits or an out-of-range index
                // throw.
                int start = value.indexOf(markerPrefix);
                if (start >= 0) {
                    int end = start + markerPrefix.length();
                    int index = Integer.parseInt(value.substring(end));
                    value = (String) cdataValues.get(index);
                }
            }
        }

        return value;
    }

    /**
     * 转换成节点.
     * @param inputStream 输入流
     * @return 节点列表
     * @throws IOException
     */
    protected NodeList parseDocument(InputStream inputStream)
        throws IOException {
        String document = readStream(inputStream);
        try {
            // Any parse failure, including malformed XML, is reported as a bare IOException with
            // no cause attached.
            Element element = CoreUtil.parseXml(document).getDocumentElement();
            // Only the root's direct children are passed on; whitespace text nodes between
            // elements are included.
            NodeList nodeList = element.getChildNodes();
            return nodeList;

        } catch (Exception e) {
            throw new IOException();
        }
    }
}
