package com.cyderel.hsim.utils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The raw bytes received from the IM socket, in arrival order, waiting for DataAnaysisThread.
 */
public class DataQueue {
	public static final LinkedBlockingQueue<byte[]> socket_Rece = new LinkedBlockingQueue<byte[]>();

	private static final DataQueue instance = new DataQueue();

	public static DataQueue getInstance() {
		return instance;
	}

	public void save(byte[] bytes) {
		socket_Rece.offer(bytes);
	}

	/** Waits for the next bytes. */
	public byte[] take() throws InterruptedException {
		return socket_Rece.take();
	}
}
