package com.dravezo.sablelaser;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Main menu. It picks the default saber from the device id, wires the solo, duel and shop
 * buttons, and lists bonded Bluetooth devices for a duel. The connection socket is static, so it
 * outlives any single instance; onDestroy closes it.
 */
public class SableLaserActivity extends Activity {

	BluetoothAdapter bluetoothAdapter;
	ArrayList devices;
	final UUID sppUuid;

	ListView deviceList;
	MyTextView manualText;
	DiscoveryThread discoveryThread;
	PairingTask pairingTask;

	/**
	 * Range 0..7. ShopActivity.createDefaultItems reads it, so it keeps the int default 0 until
	 * onCreate here has run.
	 */
	protected static int selectedSaber;
	protected static BluetoothSocket socket = null;
	private final int discoverRequestCode;

	public SableLaserActivity() {
		discoverRequestCode = 300;
		sppUuid = UUID.fromString("3fc69ea6-dec2-436e-b748-d3b1197a9044");
		discoveryThread = null;
		pairingTask = null;
		foundReceiver = new DeviceFoundReceiver(this);
	}

	/**
	 * Called when the activity is first created.
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Elige uno de los 8 sables de luz segun el android id del dispositivo. 
		final String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		//Se pasa a Base 16  porque el android id es una cadena hexadecimal 
		selectedSaber = Integer.parseInt(
				deviceId.substring(deviceId.length() - 1), 16) % 8;

		setContentView(R.layout.main);

		Button soloButton = (Button) this.findViewById(R.id.buttonSolo);
		Button dueloButton = (Button) this.findViewById(R.id.buttonDuelo);
		Button shopButton = (Button) this.findViewById(R.id.button1);
		deviceList = (ListView) this.findViewById(R.id.listView1);
		manualText = (MyTextView) this.findViewById(R.id.textView1);

		soloButton.setOnClickListener(new SoloClickListener(SableLaserActivity.this));
		dueloButton.setOnClickListener(new DueloClickListener(SableLaserActivity.this));
		shopButton.setOnClickListener(new ShopClickListener(SableLaserActivity.this));

		final ScrollView scrollView = (ScrollView) this
				.findViewById(R.id.scrollView1);
		scrollView.setOnTouchListener(new ScrollTouchListener(SableLaserActivity.this));

		manualText.setText(Html.fromHtml(getString(R.string.manual)));

		deviceList.setOnItemClickListener(new DeviceClickListener(SableLaserActivity.this));

				// Get the default local Bluetooth adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// This device doesn't support Bluetooth
		if (bluetoothAdapter == null) {
			dueloButton.setVisibility(View.GONE);
			return;
		}

		devices = new ArrayList();

		// Register the BroadcastReceiver for ACTION_FOUND
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(foundReceiver, filter);
	}

	/**
	 * Ejecuta la activity de Armeria (Shop).
	 */
	protected void startShop() {
		Intent appIntent = new Intent(this, ShopActivity.class);
		startActivity(appIntent);
	}

	/**
	 * Ejecuta la activity JugarActivity. args es el socket de conexion con el android emparejado.
	 */
	final void startGame(BluetoothSocket args) {
		// Static, so a later call replaces the reference held for the previous game.
		socket = args;

		Intent appIntent = new Intent(this, JugarActivity.class);
		startActivity(appIntent);
	}

	/**
	 * Muestra los dispositivos emparejados e inicia el Thread que espera conexiones.
	 */
	final void startDiscovery() {
		// Bluetooth is off, so the user is asked to make the device discoverable instead. The
		// answer comes back to onActivityResult under discoverRequestCode: the discoverable time
		// in seconds when accepted, RESULT_CANCELED when refused.
		if (!bluetoothAdapter.isEnabled()) {
			Intent discoverableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			startActivityForResult(discoverableIntent, discoverRequestCode);
			return;
		}

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// contains() keeps repeated calls from listing a bonded device twice.
		for (BluetoothDevice device : pairedDevices)
			if (!devices.contains(device))
				devices.add(device);

		showDeviceList();

		// Si el thread ya esta corriendo no se inicia otro
		if (discoveryThread != null && discoveryThread.isAlive())
			return;

		// Arranca un nuevo servidor thread
		discoveryThread = new DiscoveryThread(SableLaserActivity.this, getString(R.string.app_name));
		discoveryThread.start();
	}

	/**
	 * Actualiza la lista de dispositivos a mostrar.
	 */
	final void showDeviceList() {
		// Rebuilt on every call; the list takes the place of the status text on screen.
		DeviceListAdapter adapter = new DeviceListAdapter(this, this);
		deviceList.setAdapter(adapter);
		deviceList.setVisibility(View.VISIBLE);
		manualText.setVisible(false);
	}

	/**
	 * Manejador que responde cuando se completa la activity de emparejamiento.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == discoverRequestCode
				&& resultCode != RESULT_CANCELED)
			startDiscovery();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Manejador que se ejecuta al cerrar la activity, para economizar recursos y evitar "memory leaks"
	 */
	@Override
	protected void onDestroy() {
		// Unregister broadcast listeners
		if (this.bluetoothAdapter != null)
			unregisterReceiver(foundReceiver);

		// Close errors are ignored because the activity is being torn down anyway.
		if (socket != null)
			try {
				socket.close();
			} catch (IOException ex) {
			}

		super.onDestroy();
	}

	/**
	 * Escucha los intents para los dispositivos descubiertos
	 */
	private final BroadcastReceiver foundReceiver;	

	@Override
	protected void onResume() {
		// The device list is hidden on every return until startDiscovery shows it again.
		// lastFrameTime is reset so time spent away is not measured from the old value.
		deviceList.setVisibility(View.GONE);
		manualText.lastFrameTime = System.currentTimeMillis();
		super.onResume();
	}

	float lastTouchY = 0;

	/**
	 * Carga el menu de la activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sable_laser, menu);
		return true;
	}

	/**
	 * Maneja los eventos del menu de la activity.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Only asks for discoverability; it does not start the listening thread.
		case R.id.menu_mostrarDisp:
			Intent appIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			startActivity(appIntent);
			break;
		case R.id.menu_compass:
			appIntent = new Intent(this, CompassActivity.class);
			startActivity(appIntent);
			break;
		case R.id.menu_share:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.compartir_apk) + " ");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.compartir_et_asunto));
			startActivity(Intent.createChooser(sendIntent,getText(R.string.compartir)));
			break;
		default:
			return super.onMenuItemSelected(featureId, item);
		}

		return true;
	}
}
