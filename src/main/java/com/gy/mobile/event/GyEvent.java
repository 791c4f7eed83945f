/*
 * Plain event payload classes: one carries an unread-message count, one carries an int connection
 * state, and the third is an empty marker that carries nothing.
 */
package com.gy.mobile.event;

public class GyEvent {
	/**
	 * 未读消息通知
	 *
	 */
	public static class GyMsgCount{
		private int num;

		public GyMsgCount(int num) {
			super();
			this.num = num;
		}
		public int getNum(){
			return this.num;
		}
	}
	
	public static class GyConnectEvent{
		private int isConnected;
		public GyConnectEvent(int isConnected){
			this.isConnected = isConnected;
		}
		public int isState(){
			return isConnected;
		}
		
	}
	
	/**
	 * 关闭其他页面
	 *
	 */
	public static class GyCloseDialogEvent{
		
	}
}
