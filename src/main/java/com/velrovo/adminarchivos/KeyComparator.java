/*
 * Orders ConnectionInfo objects ascending by calling compareTo on their key fields; any other type
 * throws ClassCastException.
 */
package com.velrovo.adminarchivos;

import java.util.Comparator;

class KeyComparator implements Comparator
{

    public int compare(Object lhs, Object rhs)
    {
        ConnectionInfo leftChild = (ConnectionInfo) lhs;
        ConnectionInfo rightChild = (ConnectionInfo) rhs;
        return leftChild.key.compareTo(rightChild.key);
    }

    KeyComparator(DeviceAddListener deviceaddlistener)
    {
    }
}
