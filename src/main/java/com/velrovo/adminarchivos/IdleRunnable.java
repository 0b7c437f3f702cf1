package com.velrovo.adminarchivos;

/**
 * run does nothing. PasteDialogTask's constructor accepts one but does not use it.
 */
class IdleRunnable implements Runnable {

	@Override
	public void run() {
	}
}
