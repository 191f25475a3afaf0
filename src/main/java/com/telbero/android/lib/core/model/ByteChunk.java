package com.telbero.android.lib.core.model;

public class ByteChunk {
    public byte[] payload;
    /**
     * The expiry time in milliseconds; the cache takes a value below the current time as a lifetime.
     */
    public long validUntil;

    public ByteChunk() {
    }

    public ByteChunk(byte[] payload, long validUntil){
        this.payload = payload;
        this.validUntil = validUntil;
    }
}
