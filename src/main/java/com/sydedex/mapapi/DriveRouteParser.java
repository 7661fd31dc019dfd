/*
 * Parses the segments of a driving route out of XML nodes. For each segment node, its child
 * elements fill a DriveWalkSegment with the road name, the length, the action text and the shape
 * points. When the action text ends with a fixed two-character suffix, certain characters are
 * removed from it. RouteParser runs the overall parse, and this subclass supplies the segment type
 * code and the per-segment logic. Its per-node and post-process hooks are left empty.
 */
package com.sydedex.mapapi;

import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DriveRouteParser extends RouteParser
{

    public DriveRouteParser(BubbleAttentionHelper routesearch, Proxy proxy, String s, String s1, String s2)
    {
        super(routesearch, proxy, s, s1, s2);
    }

    /**
     * Returns s unchanged unless it is non-null and ends with the two-character suffix. In that
     * case, every occurrence of the two suffix characters and of one further character is removed
     * anywhere in the string, not only at the end, so a string made only of those characters comes
     * back empty.
     */
    private String stripDirectionWords(String s)
    {
        if(s != null && s.endsWith("\u884C\u9A76"))
        {
            char ac[] = s.toCharArray();
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < ac.length; i++)
            {
                // Each char is turned into a one-character string so it can be compared with the
                // string literals.
                boolean flag = "\u5411".equals((new StringBuilder()).append("").append(ac[i]).toString());
                if(!flag)
                {
                    boolean flag1 = "\u884C".equals((new StringBuilder()).append("").append(ac[i]).toString());
                    if(!flag1)
                    {
                        boolean flag2 = "\u9A76".equals((new StringBuilder()).append("").append(ac[i]).toString());
                        if(!flag2)
                            stringbuffer.append(ac[i]);
                    }
                }
            }

            return stringbuffer.toString();
        } else
        {
            return s;
        }
    }

    @Override
    protected int getSegmentType()
    {
        return 8;
    }

    @Override
    protected Segment parseSegment(Node node)
    {
        // Children with any other name are ignored, and a repeated child name overwrites the
        // earlier value; non-numeric roadLength text makes Integer.parseInt throw
        // NumberFormatException.
        NodeList nodelist = node.getChildNodes();
        DriveWalkSegment drivewalksegment = new DriveWalkSegment();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            Node node1 = nodelist.item(i);
            String s = node1.getNodeName();
            if(s.equals("roadName"))
            {
                drivewalksegment.mRoadName = getNodeText(node1);
            } else
            if(s.equals("roadLength"))
            {
                drivewalksegment.mLength = Integer.parseInt(getNodeText(node1));
            } else
            if(s.equals("action"))
            {
                drivewalksegment.mActionDes = stripDirectionWords(getNodeText(node1));
            } else
            if(s.equals("coor"))
            {
                // The coordinate text is split on commas, and the resulting parts go to
                // parseShapes as one flat array.
                drivewalksegment.mShapes = parseShapes(getNodeText(node1).split(","));
            }
        }

        return drivewalksegment;
    }

    /**
     * Both hooks are empty, so nothing is added to or changed in the list here.
     */
    @Override
    protected void postProcess(ArrayList arraylist)
    {
    }

    @Override
    protected void parseNode(Node node, ArrayList arraylist)
    {
    }
}
