package com.velrovo.adminarchivos;

/**
 * run does nothing.
 */
class IdleRunnable implements Runnable {

	@Override
	public void run() {
	}
}
