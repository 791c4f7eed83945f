package com.gy.io.periphera;

import java.util.List;

/**
 * Callback receiving the list of box connections from a broadcast.
 */
public abstract class cloudConnectListListener {
	public abstract void GetResultOfBoxList(List<CloudConnectEntity> boxList);
}
