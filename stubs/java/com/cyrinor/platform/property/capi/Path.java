/*
 * Stand-in for the platform's property framework: the path from a validated group to the
 * element a constraint violation is about, e.g. [Group G, Property sub, Group S, Property x].
 */
package com.cyrinor.platform.property.capi;

import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.List;

public class Path
{
    private final List<Node> nodes;

    public Path(List<Node> nodes)
    {
        this.nodes = List.copyOf(nodes);
    }

    public List<Node> getNodeList()
    {
        return nodes;
    }

    public interface Node
    {
    }

    public static class GroupNode implements Node
    {
        private final PropertyGroupDescriptor group;

        public GroupNode(PropertyGroupDescriptor group)
        {
            this.group = group;
        }

        public PropertyGroupDescriptor getGroup()
        {
            return group;
        }
    }

    public static class PropertyNode implements Node
    {
        private final PropertyDescriptor<?> property;

        public PropertyNode(PropertyDescriptor<?> property)
        {
            this.property = property;
        }

        public PropertyDescriptor<?> getProperty()
        {
            return property;
        }
    }
}
