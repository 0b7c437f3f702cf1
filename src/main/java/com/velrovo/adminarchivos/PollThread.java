package com.velrovo.adminarchivos;

/**
 * The Class PollThread.
 */
class PollThread extends Thread {

	/** The text file. */
	final TextFile textFile;

	/**
	 * Instantiates a new poll thread.
	 *
	 * @param textFile
	 *            the text file
	 */
	PollThread(TextFile textFile) {
		this.textFile = textFile;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// An interrupt is swallowed, so only hasMore turning false ends the loop. Each chunk is
		// flushed on the UI thread, then 200 ms pass.
		while (textFile.hasMore) {
			try {
				textFile.readChunk();
				textFile.runOnUiThread(new FlushBufferTask(this));
				Thread.sleep(200L);
			} catch (InterruptedException ex) {
			}
		}
	}
}
