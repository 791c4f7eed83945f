package com.cyderel.hsim.utils;

/**
 * Takes the received bytes from DataQueue, one chunk after another, and reassembles them into
 * frames with DataAnalysisHelper. Runs until interrupted.
 */
public class DataAnaysisThread extends Thread {
	private final DataAnalysisHelper helper = new DataAnalysisHelper();

	public DataAnaysisThread() {
		super("DataAnaysisThread");
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				helper.analysis(DataQueue.getInstance().take());
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
