/*
 * Places LocationHook between the caller and a recording ILocationManager proxy, routed through
 * the hook's invoke as the engine routes calls. Register calls are blocked without fine location,
 * and a listener is swapped for a wrapper that carries the host package. The same wrapper is
 * passed on unregister and relabels network fixes as gps. Some methods are answered by the hook
 * without reaching the service.
 */
package com.p.l.client.hook.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.ILocationListener;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationRequest;
import android.os.IRemoteCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 14: LocationHook between a clone and the location service. */
@RunWith(RobolectricTestRunner.class)
public class LocationHookTest {
	/**
	 * Filled by the recording proxy: calls holds method names and callArgs the matching argument
	 * arrays, in call order and index-aligned.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<Object[]> callArgs = new ArrayList<>();
	private Application app;
	private ILocationManager service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The service records each call and answers 42 where it returns an int.
		ILocationManager real = (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
				new Class<?>[]{ILocationManager.class}, (p, m, a) -> {
					calls.add(m.getName());
					callArgs.add(a);
					// A boolean answer is true and anything else is null, so a 0 from
					// getGnssBatchSize shows the hook answered rather than the service.
					return m.getReturnType() == int.class ? 42 : m.getReturnType() == boolean.class ? true : null;
				});
		// As the engine's proxy does, each call goes through the hook's invoke.
		service = (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
				new Class<?>[]{ILocationManager.class}, new LocationHook(app, real));
	}

	/** The manifest asks for fine location; a device may still not grant it. */
	private void denyFineLocation() {
		// Clearing requestedPermissions in the shadow package info makes fine location appear not
		// granted to the hook.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
	}

	@Test
	public void withoutFineLocationTheServiceIsNotCalled() throws Exception {
		denyFineLocation();
		service.registerLocationListener("gps", new LocationRequest.Builder(1000).build(), new Listener(), "com.clone", null, "id");
		assertNull(service.getProviderProperties("gps"));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void listenersAreSwappedForWrappersThatRelabelNetworkFixes() throws Exception {
		Listener listener = new Listener();
		service.registerLocationListener("gps", new LocationRequest.Builder(1000).build(), listener, "com.clone", null, "id");
		service.unregisterLocationListener(listener);
		assertEquals(Arrays.asList("registerLocationListener", "unregisterLocationListener"), calls);
		Object[] register = callArgs.get(0);
		ILocationListener wrapper = (ILocationListener) register[2];
		assertNotSame(listener, wrapper);
		// The package argument is rewritten from com.clone to the host's own package.
		assertEquals(app.getPackageName(), register[3]);
		assertSame(wrapper, callArgs.get(1)[0]);

		Location network = new Location("network");
		Location fused = new Location("fused");
		// Only the network fix is relabelled: it becomes gps in place and the same object is
		// delivered, while the fused fix keeps its provider.
		wrapper.onLocationChanged(Arrays.asList(network, fused), null);
		assertSame(network, listener.delivered.get(0));
		assertEquals("gps", network.getProvider());
		assertEquals("fused", fused.getProvider());
	}

	@Test
	public void fixedValueMethodsAnswerTheirValues() throws Exception {
		// These three calls are answered by the hook, so calls stays empty.
		assertEquals(0, service.getGnssBatchSize());
		service.flushGnssBatch();
		service.setLocationEnabledForUser(true, 0);
		assertTrue(calls.isEmpty());
		// A method with no hook reaches the service.
		assertTrue(service.hasProvider("gps"));
		assertEquals(Arrays.asList("hasProvider"), calls);
	}

	/**
	 * Collects delivered fixes, so the check can see which objects the wrapper passed through.
	 */
	private static class Listener extends ILocationListener.Stub {
		final List<Location> delivered = new ArrayList<>();

		@Override
		public void onLocationChanged(List<Location> locations, IRemoteCallback callback) {
			delivered.addAll(locations);
		}

		@Override
		public void onProviderEnabledChanged(String provider, boolean enabled) {
		}

		@Override
		public void onFlushComplete(int requestCode) {
		}
	}
}
