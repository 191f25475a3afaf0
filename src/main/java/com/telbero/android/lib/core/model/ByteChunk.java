package com.telbero.android.lib.core.model;

public class ByteChunk {
    public byte[] payload;
    /**
     * Kept apart from the payload and not checked against its length.
     */
    public long size;

    public ByteChunk() {
    }

    public ByteChunk(byte[] payload, long size){
        this.payload = payload;
        this.size = size;
    }
}
