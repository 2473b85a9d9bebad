/*
 * Wraps the location service interface and intercepts its methods by name, choosing per SDK level
 * whether each call is passed on, answered with a fixed value, refused without
 * ACCESS_FINE_LOCATION, or forwarded with rewritten arguments. Request hooks swap caller listeners
 * for LocationListenerWrapper objects kept in the wrappers map, keyed by the original listener,
 * and the remove hooks take the same wrapper back out so the service is handed the object it
 * registered. Wrappers relabel network locations as GPS before passing them on. The fused provider
 * is looked up lazily and cached per hook instance.
 */
package com.p.l.client.hook.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.ILocationListener;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.LocationRequest;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.IRemoteCallback;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.WorkSource;
import android.text.TextUtils;

import com.p.l.base.log.Logger;
import com.p.l.client.ClientConfig;
import com.p.l.client.core.ClientContext;
import com.p.l.client.hook.handler.MethodHook;
import com.p.l.client.hook.service.ServiceHookBase;
import com.p.l.util.CompatUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mirror.platform.framework.location.GeocoderParamsMirror;
import mirror.platform.framework.location.LocationRequestMirror;

public class LocationHook extends ServiceHookBase {

	/**
	 * Fused provider cached by isFusedProviderAvailable; it stays null while the lookup fails or
	 * finds nothing, so the lookup repeats on later calls.
	 */
	private LocationProvider provider = null;

	/**
	 * Obtained lazily from the app context on the first fused-provider lookup, then reused.
	 */
	private LocationManager locationManager = null;

	/**
	 * Maps each caller's listener to the wrapper handed to the service in its place. Access is
	 * synchronized on the map itself, and entries are removed only by RemoveUpdatesHook.
	 */
	private Map<ILocationListener, LocationListenerWrapper> wrappers = new HashMap<ILocationListener, LocationListenerWrapper>();

	public LocationHook(Context context, IInterface orig) {
		super(context, orig, Context.LOCATION_SERVICE);
	}

	/**
	 * Puts a LocationHook in front of this process's location service. Does nothing where the
	 * process has no location service.
	 */
	public static void install() {
		// ServiceManager returns null when no location service is registered, so install returns
		// without hooking.
		IBinder binder = ServiceManager.getService(Context.LOCATION_SERVICE);
		if (binder == null)
			return;
		try {
			new LocationHook(ClientContext.get().getContext(), ILocationManager.Stub.asInterface(binder)).hookService();
		} catch (ReflectiveOperationException e) {
			// Reflection failures from hookService are only logged at debug level; install does
			// not rethrow them.
			Logger.d("LocationHook", "install failed: " + e);
		}
	}


	/**
	 * Reports whether the fused provider exists, but only in the com.google.android.gms process;
	 * every other process gets false without any lookup. The lazy manager creation and provider
	 * caching run under the hook's monitor so concurrent callers do not both perform them. Any
	 * exception is swallowed and counts as unavailable, leaving provider null so a later call
	 * tries again.
	 */
	static boolean isFusedProviderAvailable(LocationHook locationHook){
		boolean isFusedProviderInstalled = false;
		if (TextUtils.equals(ClientConfig.getProcessName(), "com.google.android.gms")) {
			synchronized (locationHook) {
				if (locationHook.provider == null) {
					try {
						if (locationHook.locationManager == null)
							locationHook.locationManager = (LocationManager) ClientContext.get().getContext().getSystemService(Context.LOCATION_SERVICE);
						locationHook.provider = locationHook.locationManager.getProvider(LocationManager.FUSED_PROVIDER);
						if (locationHook.provider != null)
							isFusedProviderInstalled = true;
					} catch (Exception e) {
					}
				} else isFusedProviderInstalled = true;
			}
		}
		return isFusedProviderInstalled;
	}

	/**
	 * Returns the one wrapper for a listener, creating it on first use, so repeated requests with
	 * the same listener hand the service the same wrapper object and a later remove can find it
	 * under the original listener.
	 */
	static LocationListenerWrapper getOrCreateWrapper(LocationHook locationHook, ILocationListener listener, String provider){
		synchronized (locationHook.wrappers) {
			LocationListenerWrapper wrapper = locationHook.wrappers.get(listener);
			if (wrapper == null) {
				wrapper = new LocationListenerWrapper(listener, provider);
				locationHook.wrappers.put(listener, wrapper);
			}
			return wrapper;
		}
	}

	@Override
	protected void registerMethods() {
		// Below Android M only the two listener hooks do any rewriting and the rest use
		// MethodHook.defaultHook(); from M onward permission checks and fixed-value hooks are
		// added, then extended further by SDK level.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.M) {
			hooks.put("getProviderProperties", new CheckFineLocationHook());
			hooks.put("requestLocationUpdates", new RequestUpdatesHook());
			hooks.put("removeUpdates", new RemoveUpdatesHook());
			hooks.put("requestGeofence", MethodHook.defaultHook());
			hooks.put("removeGeofence", MethodHook.defaultHook());
			hooks.put("getLastLocation", new FineLocationPackageHook());
			hooks.put("addGpsStatusListener", new GpsStatusListenerHook());
			hooks.put("addGpsMeasurementsListener", MethodHook.defaultHook());
			hooks.put("addGpsNavigationMessageListener", MethodHook.defaultHook());
			hooks.put("addTestProvider", MethodHook.defaultHook());
			hooks.put("removeTestProvider", MethodHook.defaultHook());
			hooks.put("setTestProviderLocation", MethodHook.defaultHook());
			hooks.put("clearTestProviderLocation", MethodHook.defaultHook());
			hooks.put("setTestProviderEnabled", MethodHook.defaultHook());
			hooks.put("clearTestProviderEnabled", MethodHook.defaultHook());
			hooks.put("setTestProviderStatus", MethodHook.defaultHook());
			hooks.put("clearTestProviderStatus", MethodHook.defaultHook());
			if (sdkInt >= Build.VERSION_CODES.N) {
				// From Android 11 the callback uses MethodHookWithArg(1); earlier versions use
				// GnssCallbackHook, which first requires fine-location permission.
				if (CompatUtils.isAndroid11OrAbove())
					hooks.put("registerGnssStatusCallback", new MethodHook.MethodHookWithArg(1));
				else
					hooks.put("registerGnssStatusCallback", new GnssCallbackHook());
				hooks.put("addGnssMeasurementsListener", MethodHook.defaultHook());
				hooks.put("addGnssNavigationMessageListener", MethodHook.defaultHook());
			}
			if (CompatUtils.isAndroid10OrAbove()){
				// Each of these Android 10+ methods is answered by ReturnValueHook with its listed
				// constant, e.g. getGnssBatchSize yields 0 and getGnssCapabilities yields 1.
				hooks.put("setExtraLocationControllerPackageEnabled", new ReturnValueHook(null));
				hooks.put("setExtraLocationControllerPackage", new ReturnValueHook(null));
				hooks.put("getGnssBatchSize", new ReturnValueHook(0));
				hooks.put("addGnssBatchingCallback", new ReturnValueHook(false));
				hooks.put("startGnssBatch", new ReturnValueHook(true));
				hooks.put("flushGnssBatch", new ReturnValueHook(null));
				hooks.put("stopGnssBatch", new ReturnValueHook(true));
				hooks.put("injectLocation", new ReturnValueHook(false));
				hooks.put("injectGnssMeasurementCorrections", new ReturnValueHook(null));
				hooks.put("getGnssCapabilities", new ReturnValueHook(1));
			}
			if (CompatUtils.isAndroid11OrAbove()){
				hooks.put("setLocationEnabledForUser", new ReturnValueHook(null));
			}
			if(CompatUtils.isAndroid12OrAbove()) {
				// Android 12 listener registration and removal share the wrappers map with the
				// older requestLocationUpdates and removeUpdates pair, and the geocoder calls get
				// their GeocoderParams package and uid rewritten.
				hooks.put("registerLocationListener", new RequestLocationHook());
				hooks.put("unregisterLocationListener", new RemoveUpdatesHook());
				hooks.put("registerLocationPendingIntent", new MethodHook.MethodHookWithArg(3));
				hooks.put("registerGnssNmeaCallback", new MethodHook.MethodHookWithArg(1));
				hooks.put("getFromLocationName", new PackageUidHook());
				hooks.put("getFromLocation", new PackageUidHook());
			}
		} else {
			hooks.put("requestLocationUpdates", new RequestUpdatesHook());
			hooks.put("removeUpdates", new RemoveUpdatesHook());
			hooks.put("requestGeofence", MethodHook.defaultHook());
			hooks.put("removeGeofence", MethodHook.defaultHook());
			hooks.put("getLastLocation", MethodHook.defaultHook());
			hooks.put("addGpsStatusListener", MethodHook.defaultHook());
			hooks.put("addGpsMeasurementsListener", MethodHook.defaultHook());
			hooks.put("addGpsNavigationMessageListener", MethodHook.defaultHook());
		}
	}

	@Override
	protected boolean shouldHook() {
		return true;
	}

	/**
	 * With ACCESS_FINE_LOCATION granted to the app's package the call proceeds unchanged;
	 * otherwise it is answered with null.
	 */
	private class CheckFineLocationHook extends MethodHook {
		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			if (ClientContext.get().getPackageManager()
					.checkPermission("android.permission.ACCESS_FINE_LOCATION", ClientContext.get().getPackageName()) == PackageManager.PERMISSION_GRANTED)
				return false;
			setResult(null);
			return true;
		}
	}

	/**
	 * Same permission gate as CheckFineLocationHook, but when permitted and the last argument is a
	 * String, that argument is replaced with the context's package name before the call proceeds.
	 */
	private class FineLocationPackageHook extends MethodHook {
		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			if (ClientContext.get().getPackageManager()
					.checkPermission("android.permission.ACCESS_FINE_LOCATION", ClientContext.get().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				if (args[args.length - 1] instanceof String) {
					args[args.length - 1] = context.getPackageName();
				}
				return false;
			}
			setResult(null);
			return true;
		}
	}

	private class RemoveUpdatesHook extends MethodHook {
		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			// Swaps in the wrapper registered earlier so the service can match the listener, and
			// forgets it. A listener with no wrapper is passed on unchanged.
			if (args != null && args.length > 0) {
				if (args[0] != null && (args[0] instanceof ILocationListener)) {
					synchronized (wrappers) {
						LocationListenerWrapper wrapper = wrappers.remove(args[0]);
						if (wrapper != null) {
							args[0] = wrapper;
						}
					}
				}
				// A trailing String argument is replaced with the context's package name, as in
				// the request hooks.
				if (args[args.length - 1] instanceof String) {
					args[args.length - 1] = context.getPackageName();
				}
			}
			return false;
		}
	}

	/**
	 * Without fine-location permission the call is answered with false; with it, arguments pass
	 * unchanged.
	 */
	private class GpsStatusListenerHook extends MethodHook {
		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			if (ClientContext.get().getPackageManager()
					.checkPermission("android.permission.ACCESS_FINE_LOCATION", ClientContext.get().getPackageName()) == PackageManager.PERMISSION_GRANTED)
				return false;
			setResult(false);
			return true;
		}
	}

	private class RequestUpdatesHook extends MethodHook {

		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			Logger.log("locupdates", "location updates recv");
			// Refuses with result 0 when fine location is not granted, and also in the
			// com.google.android.gms process regardless of permission.
			if (ClientContext.get().getPackageManager()
					.checkPermission("android.permission.ACCESS_FINE_LOCATION", ClientContext.get().getPackageName()) != PackageManager.PERMISSION_GRANTED ||
					("com.google.android.gms".equals(ClientConfig.getProcessName()))) {
				setResult(0);
				return true;
			}

			if (args != null && args.length > 0) {
				// Stays empty unless args[0] is a LocationRequest, so wrappers created for other
				// argument shapes receive an empty provider string.
				String provider = "";
				if (args[0] != null) {
					Class<?> requestClass = LocationRequestMirror.TYPE;
					// LocationRequestMirror.TYPE may be null, so the type test also guards the
					// reflective writes that clear the work source and set mHideFromAppOps to
					// false before the provider is read.
					if (requestClass != null && requestClass.isAssignableFrom(args[0].getClass())) {
						LocationRequestMirror.mWorkSource.set(args[0], null);
						LocationRequestMirror.mHideFromAppOps.set(args[0], false);
						provider = LocationRequestMirror.getProvider.call(args[0]);
					}
				}
				if (args[args.length - 1] instanceof String) {
					args[args.length - 1] = context.getPackageName();
				}
				// Expects the listener at index 1; when it is an ILocationListener it is replaced
				// by its shared wrapper, so removeUpdates can later swap the same wrapper back in.
				if (args[1] != null && (args[1] instanceof ILocationListener)) {
					args[1] = getOrCreateWrapper(LocationHook.this, (ILocationListener) args[1], provider);
				}
			}
			return false;
		}
	}

	/**
	 * Answers the call with the value fixed at construction, always returning true after setting
	 * it, whatever the arguments.
	 */
	private class ReturnValueHook extends MethodHook {
		private Object value;

		public ReturnValueHook(Object value) {
			this.value = value;
		}

		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			setResult(value);
			return true;
		}
	}

	public static class PackageUidHook extends MethodHook {
		@Override
		public boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			// Locates the first GeocoderParams argument; when there is none the call proceeds
			// untouched.
			int argIndex = CompatUtils.indexOfInstanceFrom(args, GeocoderParamsMirror.TYPE, 0);
			if (argIndex >= 0) {
				String packageName = ClientContext.get().getPackageName();
				// Mirror fields may be null, so each access is checked; a null package name is
				// left alone, and one differing from the app's package is replaced with it.
				String checkPackageName = GeocoderParamsMirror.mPackageName != null ? GeocoderParamsMirror.mPackageName.get(args[argIndex]) : null;
				if (checkPackageName != null && !TextUtils.equals(packageName, checkPackageName)) {
					if (GeocoderParamsMirror.mPackageName != null)
						GeocoderParamsMirror.mPackageName.set(args[argIndex], packageName);
				}
				// A missing uid field reads as 0, and only a positive uid different from the
				// virtual uid is overwritten; e.g. uid 10123 with virtual uid 10050 becomes 10050,
				// while 0 is kept.
				int uid = GeocoderParamsMirror.mUid != null ? GeocoderParamsMirror.mUid.get(args[argIndex]) : 0;
				if (uid > 0 && uid != ClientContext.get().getVirtualUid()) {
					if (GeocoderParamsMirror.mUid != null)
						GeocoderParamsMirror.mUid.set(args[argIndex], ClientContext.get().getVirtualUid());
				}
			}
			return false;
		}
	}

	private class NoOpHook extends MethodHook {
		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			return false;
		}
	}

	/**
	 * Handles registerLocationListener on Android 12+: refuses without fine location, adjusts the
	 * request, may switch the provider to fused, wraps the listener, then runs the parent
	 * MethodHookWithArg(3) handling before forwarding.
	 */
	private class RequestLocationHook extends MethodHook.MethodHookWithArg {
		public RequestLocationHook() {
			super(3);
		}

		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			if(ClientContext.get().getPackageManager()
					.checkPermission("android.permission.ACCESS_FINE_LOCATION", ClientContext.get().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				setResult(null);
				return true;
			}

			// LocationRequest fixes

			LocationRequest request = (LocationRequest) args[1];
			if (request != null) {
				if (LocationRequestMirror.mHideFromAppOps != null)
					LocationRequestMirror.mHideFromAppOps.set(request, false);
				if (LocationRequestMirror.mWorkSource != null) {
					// On Android 12+ the existing WorkSource is emptied in place rather than the
					// field being set to null.
					if (CompatUtils.isAndroid12OrAbove()) {
						WorkSource workSource = (WorkSource) LocationRequestMirror.mWorkSource.get(request);
						if (workSource != null)
							workSource.clear();
					} else
						LocationRequestMirror.mWorkSource.set(request, null);
				}
			}
			// From Android 12 the provider is the first argument; the request's own field is
			// left null by LocationRequest.Builder.
			String provider = (String) args[0];
			int listenerIndex = CompatUtils.indexOfInstanceFrom(args, ILocationListener.class, 0);
			// Needs both a provider and a listener argument. A non-fused provider is redirected to
			// fused only when isFusedProviderAvailable agrees, which happens only in the
			// com.google.android.gms process; e.g. "gps" becomes "fused" in both the request and
			// args[0], while the wrapper still receives "gps".
			if (provider != null && listenerIndex >= 0) {
				if (!TextUtils.equals(provider, LocationManager.FUSED_PROVIDER) && LocationHook.isFusedProviderAvailable(LocationHook.this)) {
					LocationRequestMirror.mProvider.set(request, LocationManager.FUSED_PROVIDER);
					args[0] = LocationManager.FUSED_PROVIDER;
				}
				ILocationListener listener = (ILocationListener) args[listenerIndex];
				if (listener != null) {
					args[listenerIndex] = getOrCreateWrapper(LocationHook.this, listener, provider);
				}
			}

			// The parent's return value is ignored; this hook always returns false after it.
			super.beforeCall(receiver, method, args, context);
			return false;
		}
	}

	/**
	 * Used before Android 11: answers null without fine location, otherwise runs the parent
	 * MethodHookWithArg(-1) handling and returns false.
	 */
	private class GnssCallbackHook extends MethodHook.MethodHookWithArg {
		public GnssCallbackHook() {
			super(-1);
		}
		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			if (ClientContext.get().getPackageManager()
					.checkPermission("android.permission.ACCESS_FINE_LOCATION", ClientContext.get().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				setResult(null);
				return true;
			}
			super.beforeCall(receiver, method, args, context);
			return false;
		}
	}

	private static class LocationListenerWrapper extends ILocationListener.Stub {

		private ILocationListener delegate;

		public LocationListenerWrapper(ILocationListener listener, String provider) {
			this.delegate = listener;
		}

		@Override
		public void onLocationChanged(List<Location> locations, IRemoteCallback onCompleteCallback) throws RemoteException {
			// Locations from the network provider are relabeled as GPS in place before the same
			// list reaches the delegate; null entries are skipped.
			for (Location location : locations) {
				if (location != null) {
					if (TextUtils.equals("network", location.getProvider()))
						location.setProvider(LocationManager.GPS_PROVIDER);
				}
			}
			delegate.onLocationChanged(locations, onCompleteCallback);
		}

		@Override
		public void onProviderEnabledChanged(String provider, boolean enabled) throws RemoteException {
			delegate.onProviderEnabledChanged(provider, enabled);
		}

		@Override
		public void onFlushComplete(int requestCode) throws RemoteException {
			delegate.onFlushComplete(requestCode);
		}
	}
}
