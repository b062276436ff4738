/*
 * Exchanges GameState objects with the opponent over a Bluetooth socket. run() reads the peer's
 * states in a loop on this thread and keeps the latest in remoteState, while sendState writes the
 * local state from the caller's thread. Incoming side shots are latched into remoteLeftShot and
 * remoteRightShot, and the game loop zeroes them once applied. Deserialization admits only
 * game-package classes, boxed primitives, String, Enum, and arrays of these or of primitives.
 */
package com.dravezo.sablelaser;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class BluetoothGameThread extends Thread {
	protected GameState remoteState = new GameState();
	protected int remoteLeftShot = 0; 
	protected int remoteRightShot = 0;
	private final BluetoothSocket bluetoothSocket;
	private final ObjectOutputStream writer;
	private final ObjectInputStream reader;
	
	
	public BluetoothGameThread(BluetoothSocket socket) {
		ObjectOutputStream output = null;
		ObjectInputStream input = null;
		try {
			output = new ObjectOutputStream( new BufferedOutputStream(socket.getOutputStream()) );
			// The ObjectInputStream constructor blocks until it reads the peer's stream header.
			// Each side must flush its own header first, or both ends wait on each other.
			output.flush();
			// A name refused by isExpectedClass, or any proxy class, makes readObject throw
			// InvalidClassException, which ends run().
			input = new ObjectInputStream( new BufferedInputStream(socket.getInputStream()) ) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isExpectedClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in game state");
					}
					return super.resolveClass(desc);
				}
				
				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Proxy classes are not part of the game state");
				}
			};
		}
		catch (IOException e) {
		}
		// If stream setup failed, writer and reader stay null: sendState then sends nothing, and run
		// ends at once.
		bluetoothSocket = socket;
		writer = output;
		reader = input;
	}
	
	@Override
	public void run() {
		try {
			while (true) {
				// Blocks until the peer's next object arrives. Any exception, such as a closed
				// socket, a rejected class or a failed cast, leaves the loop and ends the thread.
				remoteState = (GameState) reader.readObject();
				
				// Conservar el ultimo ataque recibido hasta que se consuma
				if (remoteState.pendingRightShot > 0) {
					remoteRightShot = remoteState.pendingRightShot;
				}
				if (remoteState.pendingLeftShot > 0) {
					remoteLeftShot = remoteState.pendingLeftShot;
				}
			}
		}
		catch (Exception e) {
		}
	}
	
	public void sendState(Object state) {
		if (writer == null)
			return;
		try {
			writer.writeObject(state);
			writer.flush();
			// reset clears the stream's table of written objects. The same mutated playerState is
			// then sent in full each time rather than as a back-reference to its first copy.
			writer.reset();
		}
		catch (IOException e) {
		}
	}
	
	public void closeSocket() {
		try {
			bluetoothSocket.close();
		}
		catch (IOException e) {
		}
	}
	
	/**
	 * Array prefixes are stripped first. For example, "[[I" becomes "I" and passes as a primitive
	 * array, while "[Lcom.dravezo.sablelaser.GameState;" becomes the plain class name. A bare
	 * one-letter name equals name, so it does not pass as a primitive.
	 */
	private static boolean isExpectedClass(String name) {
		String element = name;
		while (element.startsWith("[")) {
			element = element.substring(1);
		}
		if (element.length() == 1 && !element.equals(name)) {
			return true; // array of primitives
		}
		if (element.startsWith("L") && element.endsWith(";")) {
			element = element.substring(1, element.length() - 1);
		}
		String gameName = GameState.class.getName();
		String gamePackage = gameName.substring(0, gameName.lastIndexOf('.') + 1);
		// The dot check after the package prefix keeps out subpackages. For example, a name under
		// com.dravezo.sablelaser.sub. is rejected.
		if (element.startsWith(gamePackage) && element.indexOf('.', gamePackage.length()) < 0) {
			return true;
		}
		return element.equals("java.lang.String") || element.equals("java.lang.Number")
				|| element.equals("java.lang.Integer") || element.equals("java.lang.Float")
				|| element.equals("java.lang.Long") || element.equals("java.lang.Double")
				|| element.equals("java.lang.Short") || element.equals("java.lang.Byte")
				|| element.equals("java.lang.Boolean") || element.equals("java.lang.Character")
				|| element.equals("java.lang.Enum");
	}
}
