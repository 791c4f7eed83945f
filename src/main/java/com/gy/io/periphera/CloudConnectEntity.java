package com.gy.io.periphera;

/**
 * 附近的一个云盒：ID、名称、是否已连接（云盒列表广播的一项）
 */
public class CloudConnectEntity {
	private String ID;
	private String Name;
	private boolean IsConnected;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean getIsConnected() {
		return IsConnected;
	}

	public void setIsConnected(boolean isConnected) {
		IsConnected = isConnected;
	}
}
