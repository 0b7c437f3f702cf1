package com.velrovo.adminarchivos;

class FlushBufferTask implements Runnable {
    final PollThread owner;

    FlushBufferTask(final PollThread owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.textFile.pendingText.length() > 0) {
            this.owner.textFile.buffer.append(this.owner.textFile.pendingText);
            this.owner.textFile.pendingText = "";
        } else if (this.owner.textFile.pendingError.length() > 0) {
            this.owner.textFile.buffer.append(this.owner.textFile.pendingError);
            this.owner.textFile.pendingError = "";
            this.owner.textFile.errorState = -1;
        }
    }
}
