package com.dalrevex.clearmaster.model;

/**
 * Fields of one stored clean event; CleanEvent is the requery entity built over them and reads and
 * writes them through its proxy.
 */
public abstract class AbstractCleanEvent {
    int id;
    String appName;
    String data;
    String prompt;
    String extra;
    String name;
    String link;
    int fileCount;
    long totalLength;
    int type;
    float weight;
    String text;
}
