/*
 * Appends buffered text from the owner's textFile to its TextView, firstLine before currentLine
 * and one buffer per run, then clears that buffer; flushing currentLine also resets chunkCount to
 * -1.
 */
package com.velrovo.adminarchivos;

class FlushBufferTask implements Runnable {
    final PollThread owner;

    FlushBufferTask(final PollThread owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.textFile.firstLine.length() > 0) {
            this.owner.textFile.textView.append(this.owner.textFile.firstLine);
            this.owner.textFile.firstLine = "";
        } else if (this.owner.textFile.currentLine.length() > 0) {
            this.owner.textFile.textView.append(this.owner.textFile.currentLine);
            this.owner.textFile.currentLine = "";
            this.owner.textFile.chunkCount = -1;
        }
    }
}
