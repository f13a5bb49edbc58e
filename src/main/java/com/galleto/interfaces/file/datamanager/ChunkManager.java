/*
 * Splits a list of values into batches sized for a query filter string. Each value costs its text
 * length plus a fixed overhead made of the field name length and an allowance, and nextChunk keeps
 * taking values until the running total reaches CHUNK_CHARS. Callers alternate hasMoreData and
 * nextChunk until the queue is empty. main prints the filters that DataManager.buildFilterString
 * produces for three sample inputs.
 */
package com.galleto.interfaces.file.datamanager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * This class will separate large lists into chunks.
 * Each chunk holds values until their estimated encoded size in a query filter
 * (field name plus value plus overhead) reaches about CHUNK_CHARS characters.
 *
 * The models will manage these list loads and combine the results.
 */
public class ChunkManager {

    /**
     * The queue is a copy, so polling it leaves the caller's list unchanged.
     */
    private LinkedList queue;
    private int fieldNameChars;
    /**
     * The limit is tested before each value is added, so a chunk can exceed it by up to one
     * value's cost.
     */
    private static final int CHUNK_CHARS = 1600;

    public ChunkManager(String fieldName, LinkedList stringList){

        queue = new LinkedList(stringList);
        Object sample = stringList.peek();
        fieldNameChars = fieldName != null ? fieldName.length() : 0;
        // Only the first element decides the allowance: 14 if it is a String, 8 otherwise. For
        // example, "externalId" with strings gives 10 + 14 = 24 per value.
        fieldNameChars +=  sample != null &&  sample instanceof String ? 14 : 8;

    }

    public boolean hasMoreData(){
        return queue.size() > 0 ? true : false;
    }

    /**
     * Returns null once the queue is empty.
     */
    public ArrayList nextChunk(){

        if (hasMoreData()){

            ArrayList chunk = new ArrayList();
            Object value;
            int charCount = 0;

            // Each sample externalId value is 34 characters, so it costs 24 + 34 = 58. After 27
            // values the total is 1566, which is below 1600, so a 28th is added (1624) and the
            // chunk closes with 28 values.
            while (hasMoreData() && charCount < CHUNK_CHARS){
                value =  queue.poll();
                chunk.add(value);
                charCount += (fieldNameChars + String.valueOf(value).length());
            }

            return chunk;

        }
        else
            return null;
    }

    public static void main(String[] args) {

        String testRow = "110-0100-10009:30-100:30-100-002";
        LinkedList<String> stringList = new LinkedList();

        for (int i=10; i < 100; i++)
            stringList.add(testRow + i);

        ChunkManager cm = new ChunkManager("externalId", stringList);

        while (cm.hasMoreData()){
                String output = DataManager.buildFilterString("externalId", cm.nextChunk());
                System.out.println(new StringBuilder("(").append(output.length()).append(")"));
                System.out.println(output);
        }

        stringList = new LinkedList<>();
        for (int i=0; i < 100; i++)
            stringList.add(UUID.randomUUID().toString());

         cm = new ChunkManager("Id", stringList);

        while (cm.hasMoreData()){
            String output = DataManager.buildFilterString("Id", cm.nextChunk());
            System.out.println(new StringBuilder("(").append(output.length()).append(")"));
            System.out.println(output);
        }

        LinkedList<Integer> intList = new LinkedList<>();
        for (int i=543; i < 1000; i++)
            intList.add(1000 + i);

        cm = new ChunkManager("value", intList);

        while (cm.hasMoreData()){
            String output = DataManager.buildFilterString("value", cm.nextChunk());
            System.out.println(new StringBuilder("(").append(output.length()).append(")"));
            System.out.println(output);
        }

    }

}
