/*
 * Immutable holder for one file's whole bytes, a label, its byte chunks and MIME type, plus an
 * optional pixel size and a mutable tag.
 */
package com.zaldator.m18mobile;

import java.util.List;

public final class FileChunk {

    public final byte[] bytes;
    public final String label;
    public final List<byte[]> chunks;
    public final String mimeType;
    public final int width;
    public final int height;

    public Object tag;

    public FileChunk(byte[] bytes, String label, List<byte[]> chunks, String mimeType) {
        // A width and height of -1 mean no known size, which makes hasSize return false.
        this(bytes, label, chunks, mimeType, -1, -1);
    }

    /**
     * Takes height before width, the reverse of the field order, so callers must pass them in this
     * order.
     */
    public FileChunk(byte[] bytes, String label, List<byte[]> chunks, String mimeType, int height, int width) {
        this.bytes = bytes;
        this.label = label;
        this.chunks = chunks;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public List<byte[]> getChunks() {
        return chunks;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Object getTag() {
        return tag;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasSize(){
        return width >= 0 && height >= 0;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void onSuccess(Integer progress) {
    }

    public void onFailure(Integer progress) {
    }
}
