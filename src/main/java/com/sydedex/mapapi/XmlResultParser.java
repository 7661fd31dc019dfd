/*
 * Base class for XML response parsers that walk the top-level nodes. parseResponse parses the
 * stream into a node list, then passes each node, in order, to parseNode together with one shared
 * result list. postProcess then runs on that list before it is returned. The NodeList overload of
 * parseNodes returns null here.
 */
package com.sydedex.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class XmlResultParser extends XmlResponseParser
{

    public XmlResultParser(Object obj, Proxy proxy, String s, String s1, String s2)
    {
        super(obj, proxy, s, s1, s2);
    }

    @Override
    protected Object parseResponse(InputStream inputstream)
        throws IOException
    {
        // Uses the InputStream overload, which builds the list, not the NodeList overload, which
        // returns null.
        return parseNodes(inputstream);
    }

    protected ArrayList parseNodes(InputStream inputstream)
        throws IOException
    {
        NodeList nodelist = parseDocument(inputstream);
        ArrayList arraylist = new ArrayList();
        int i = nodelist.getLength();
        for(int j = 0; j < i; j++)
            parseNode(nodelist.item(j), arraylist);

        // Runs once after every node has been handled, even when the list is empty.
        postProcess(arraylist);
        return arraylist;
    }

    @Override
    protected ArrayList parseNodes(NodeList nodelist)
    {
        return null;
    }

    protected abstract void postProcess(ArrayList arraylist);

    protected abstract void parseNode(Node node, ArrayList arraylist);
}
