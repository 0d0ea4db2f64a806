/*
 * Links a script id to a UIModule and registers itself on that module's script field. loadUIScript
 * reads a command count and then, for each command, a type byte, an argument count and that many
 * unsigned byte arguments. It stores each command as a short array with the type first.
 */
package com.qy.entity;

import java.io.DataInputStream;
import java.io.IOException;

public class UIScript {
	
	public short ID = -1;
	public short[][] command = null;

	public UIModule sprite;

	public UIScript(short id, UIModule sprite) {
		ID = id;
		this.sprite = sprite;
		this.sprite.script = this;
	}

	public void loadUIScript(DataInputStream in) {
		try {
			int size = in.readShort();
			command = new short[size][];

			for (int i = 0; i < size; i++) {
				byte type = in.readByte();

				byte num = in.readByte();
				command[i] = new short[num + 1];
				command[i][0] = type;

				for (int n = 1; n < num + 1; n++) {
					command[i][n] = (short) in.readUnsignedByte();
				}
			}
		} catch (IOException e) {
			System.out.println("ERR");
		}
	}
}
