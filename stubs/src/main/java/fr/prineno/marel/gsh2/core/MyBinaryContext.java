/*
 * Stand-in for the binary (formal) context class of the gsh2 library, which is not served
 * anywhere. Written from the callers in fr.prineno.marel.rcaui. Each object's intent and each
 * attribute's extent are stored, and getIntent/getExtent return these live sets; set, add and
 * remove keep both sides consistent. The two ints of the constructor are only capacities (the
 * callers build a context with new MyBinaryContext(n, 0, name) and then n calls of
 * addObjectName). New sets take the context's current implementation (BITSET at first).
 */
package fr.prineno.marel.gsh2.core;

import java.util.ArrayList;
import java.util.List;

public class MyBinaryContext implements IBinaryContext, Cloneable {

    private String name;
    private IMySet.Impl impl = IMySet.Impl.BITSET;
    private ArrayList<String> objectNames;
    private ArrayList<String> attributeNames;
    private ArrayList<IMySet> intents;
    private ArrayList<IMySet> extents;

    /** An empty context; nbObjects and nbAttributes are capacities. */
    public MyBinaryContext(int nbObjects, int nbAttributes, String name) {
        this.name = name;
        objectNames = new ArrayList<String>(nbObjects);
        intents = new ArrayList<IMySet>(nbObjects);
        attributeNames = new ArrayList<String>(nbAttributes);
        extents = new ArrayList<IMySet>(nbAttributes);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getObjectCount() {
        return objectNames.size();
    }

    @Override
    public int getAttributeCount() {
        return attributeNames.size();
    }

    @Override
    public String getObjectName(int obj) {
        return objectNames.get(obj);
    }

    @Override
    public String getAttributeName(int attr) {
        return attributeNames.get(attr);
    }

    @Override
    public void setObjectName(int obj, String name) {
        objectNames.set(obj, name);
    }

    @Override
    public void setAttributeName(int attr, String name) {
        attributeNames.set(attr, name);
    }

    @Override
    public int getObjectIndex(String name) {
        return objectNames.indexOf(name);
    }

    @Override
    public int getAttributeIndex(String name) {
        return attributeNames.indexOf(name);
    }

    @Override
    public boolean get(int obj, int attr) {
        return intents.get(obj).contains(attr);
    }

    @Override
    public void set(int obj, int attr, boolean value) {
        if (value) {
            intents.get(obj).add(attr);
            extents.get(attr).add(obj);
        } else {
            intents.get(obj).remove(attr);
            extents.get(attr).remove(obj);
        }
    }

    @Override
    public IMySet getExtent(int attr) {
        return extents.get(attr);
    }

    @Override
    public IMySet getIntent(int obj) {
        return intents.get(obj);
    }

    @Override
    public double getDensity() {
        if (getObjectCount() == 0 || getAttributeCount() == 0) {
            return 0;
        }
        long crosses = 0;
        for (IMySet intent : intents) {
            crosses += intent.cardinality();
        }
        return (double) crosses / ((double) getObjectCount() * getAttributeCount());
    }

    @Override
    public double getDataComplexity() {
        return (double) getObjectCount() * getAttributeCount();
    }

    @Override
    public void changeImplementation(IMySet.Impl impl) {
        this.impl = impl;
        for (IMySet s : intents) {
            s.changeImplementation(impl);
        }
        for (IMySet s : extents) {
            s.changeImplementation(impl);
        }
    }

    @Override
    public void addObjectName(String name) {
        objectNames.add(name);
        intents.add(new MySetWrapper(getAttributeCount(), impl));
    }

    @Override
    public int addObject(String name, IMySet intent) {
        int obj = getObjectCount();
        objectNames.add(name);
        intents.add(copy(intent, getAttributeCount()));
        for (int attr : intent) {
            extents.get(attr).add(obj);
        }
        return obj;
    }

    @Override
    public int addAttribute(String name, IMySet extent) {
        int attr = getAttributeCount();
        attributeNames.add(name);
        extents.add(copy(extent, getObjectCount()));
        for (int obj : extent) {
            intents.get(obj).add(attr);
        }
        return attr;
    }

    @Override
    public void removeObject(int obj) {
        objectNames.remove(obj);
        intents.remove(obj);
        for (IMySet extent : extents) {
            shiftDown(extent, obj);
        }
    }

    @Override
    public void removeAttribute(int attr) {
        attributeNames.remove(attr);
        extents.remove(attr);
        for (IMySet intent : intents) {
            shiftDown(intent, attr);
        }
    }

    /** Deep copy, of the same class. */
    @Override
    public Object clone() {
        MyBinaryContext c;
        try {
            c = (MyBinaryContext) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex);
        }
        c.objectNames = new ArrayList<String>(objectNames);
        c.attributeNames = new ArrayList<String>(attributeNames);
        c.intents = copyAll(intents, getAttributeCount());
        c.extents = copyAll(extents, getObjectCount());
        return c;
    }

    @Override
    public String toString() {
        return name + " (" + getObjectCount() + " x " + getAttributeCount() + ")";
    }

    private IMySet copy(IMySet s, int capacity) {
        IMySet r = new MySetWrapper(capacity, impl);
        r.addAll(s);
        return r;
    }

    private ArrayList<IMySet> copyAll(List<IMySet> sets, int capacity) {
        ArrayList<IMySet> r = new ArrayList<IMySet>(sets.size());
        for (IMySet s : sets) {
            r.add(copy(s, capacity));
        }
        return r;
    }

    /** Removes removed from s in place and lowers every element above it by one. */
    private static void shiftDown(IMySet s, int removed) {
        List<Integer> above = new ArrayList<Integer>();
        for (int i : s) {
            if (i >= removed) {
                above.add(i);
            }
        }
        for (int i : above) {
            s.remove(i);
        }
        for (int i : above) {
            if (i > removed) {
                s.add(i - 1);
            }
        }
    }
}
