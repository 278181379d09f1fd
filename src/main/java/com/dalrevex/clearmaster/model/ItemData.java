package com.dalrevex.clearmaster.model;

/**
 * One entry of an ItemList: a payload with its list type and the weight that orders it, lowest
 * first.
 */
public class ItemData implements Comparable<ItemData> {
    private double weight;
    private final int type;
    private final Object payload;

    public ItemData(double weight, int type, Object payload) {
        this.weight = weight;
        this.type = type;
        this.payload = payload;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public int compareTo(ItemData other) {
        return Double.compare(weight, other.weight);
    }
}
