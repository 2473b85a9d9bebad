/*
 * Checks the CompatUtils helpers under Robolectric. It covers class and instance searches in
 * argument arrays, wrapping an intent for a user in its three shapes, and reading a parcelled
 * accounts file. It also covers finding split APKs, turning size-less drawables into bitmaps, and
 * choosing a task affinity key. The rest covers the coroutine result, start and exception helpers.
 * The shared boom exception lets assertSame prove that exceptions pass through unwrapped. The
 * do-nothing cont continuation is what the result and start helpers are handed.
 */
package com.p.l.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;

import com.garralia.chromer.appmanager.AppUtils;
import com.p.l.server.pservice.accounts.PAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ScopeCoroutine;

/** Job 14: the rules of CompatUtils.kt. */
@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
	/**
	 * Files and folders made here are deleted after each test, so the accounts and split-APK tests
	 * start from empty directories.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final RuntimeException boom = new RuntimeException("boom");

	/**
	 * A continuation with an empty context whose resumeWith ignores its result, so only the
	 * helpers' return values are observed.
	 */
	private final Continuation<Object> cont = new Continuation<Object>() {
		@Override
		public CoroutineContext getContext() {
			return EmptyCoroutineContext.INSTANCE;
		}

		@Override
		public void resumeWith(Object result) {
		}
	};

	@Test
	public void indexHelpersMatchExactClassesOrInstances() {
		Class<?>[] types = {Object.class, String.class, Integer.class, String.class};
		assertEquals(1, CompatUtils.indexOfClass(types, String.class));
		// indexOfClass matches exact classes: String is not CharSequence itself, so the search
		// gives -1.
		assertEquals(-1, CompatUtils.indexOfClass(types, CharSequence.class));
		// The search starts at index 2, so the String at 1 is skipped and the one at 3 is found;
		// starting at 4, the array's length, gives -1.
		assertEquals(3, CompatUtils.indexOfClassFrom(types, String.class, 2));
		assertEquals(-1, CompatUtils.indexOfClassFrom(types, String.class, 4));
		// Mixed arguments with a null in them; the object searches must pass over the null without
		// throwing.
		Object[] args = {"a", 1, null, "b", new StringBuilder()};
		assertEquals(0, CompatUtils.indexOfObjectOfClass(args, String.class));
		assertEquals(-1, CompatUtils.indexOfObjectOfClass(args, CharSequence.class));
		assertEquals(3, CompatUtils.indexOfNthClass(args, String.class, 2));
		assertEquals(0, CompatUtils.indexOfNthClass(args, String.class, 0));
		assertEquals(3, CompatUtils.lastIndexOfObjectOfClass(args, String.class));
		// indexOfInstanceFrom uses instanceof: from index 1 the String "b" at 3 is the first
		// CharSequence, ahead of the StringBuilder at 4.
		assertEquals(3, CompatUtils.indexOfInstanceFrom(args, CharSequence.class, 1));
		// A null array gives -1 rather than an exception.
		assertEquals(-1, CompatUtils.indexOfInstanceFrom(null, String.class, 0));
		String first = CompatUtils.getFirstOfClass(args, String.class);
		assertEquals("a", first);
		Object[] values = new Object[3];
		// Expected result per slot: 0 for int, false for boolean, while the long slot stays null.
		CompatUtils.fillPrimitiveDefaults(new Class<?>[]{int.class, boolean.class, long.class}, values);
		assertArrayEquals(new Object[]{0, false, null}, values);
	}

	@Test
	public void wrapIntentForUserHasThreeCases() {
		ComponentName component = new ComponentName("com.x", "com.x.Foo");
		Intent explicit = CompatUtils.wrapIntentForUser(new Intent("act").setComponent(component).addCategory("cat"), 3);
		// For an explicit intent the action is rebuilt from the component's package and class, and
		// component and categories are cleared; the component survives as an extra and inside the
		// nested original.
		assertEquals("_PB_com.x_com.x.Foo", explicit.getAction());
		assertNull(explicit.getComponent());
		assertTrue(explicit.getCategories().isEmpty());
		assertEquals(3, explicit.getIntExtra("_PB_|_user_id_", -1));
		assertEquals(component, explicit.getParcelableExtra("_PB_|_component_"));
		assertEquals(component, ((Intent) explicit.getParcelableExtra("_PB_|_intent_")).getComponent());

		// Package-only case: the package moves into the creator extra and is cleared from the
		// wrapper, and the action is the original one with the prefix.
		Intent forPackage = CompatUtils.wrapIntentForUser(new Intent("act").setPackage("com.y"), 4);
		assertEquals("_PB_act", forPackage.getAction());
		assertNull(forPackage.getPackage());
		assertEquals("com.y", forPackage.getStringExtra("_PB_|_creator_"));
		assertEquals(4, forPackage.getIntExtra("_PB_|_user_id_", -1));

		// Implicit case: only the prefixed action and the nested original are kept, with no
		// creator extra.
		Intent implicit = CompatUtils.wrapIntentForUser(new Intent("act"), 5);
		assertEquals("_PB_act", implicit.getAction());
		assertFalse(implicit.hasExtra("_PB_|_creator_"));
		assertEquals("act", ((Intent) implicit.getParcelableExtra("_PB_|_intent_")).getAction());
	}

	/**
	 * Writes a parcel in the layout readAccountsFromFile reads: an int 1, the account count 2,
	 * each name, then the change time.
	 */
	private File accountsFile(long time) throws IOException {
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(1);
		parcel.writeInt(2);
		parcel.writeString("a@x");
		parcel.writeString("b@x");
		parcel.writeLong(time);
		File file = tmp.newFile();
		Files.write(file.toPath(), parcel.marshall());
		parcel.recycle();
		return file;
	}

	@Test
	public void accountsFileNeedsItsWholeLengthAndATimestamp() throws Exception {
		List<PAccount> accounts = CompatUtils.readAccountsFromFile(accountsFile(77));
		assertEquals(2, accounts.size());
		assertEquals("b@x", accounts.get(1).name);
		assertEquals(77, accounts.get(1).lastAccountChangeTime);
		try {
			// A change time of 0 is rejected with this message even though the rest of the file is
			// well formed.
			CompatUtils.readAccountsFromFile(accountsFile(0));
			fail();
		} catch (Exception e) {
			assertEquals("lastAccountChangeTimeError", e.getMessage());
		}
		File file = accountsFile(77);
		// Reports 4 bytes more than are on disk, so the reader finds less data than the length
		// promises and fails with an IOException.
		File longer = new File(file.getPath()) {
			@Override
			public long length() {
				return super.length() + 4;
			}
		};
		try {
			CompatUtils.readAccountsFromFile(longer);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Expect length"));
		}
	}

	@Test
	public void splitApksAreFoundBesideBaseApk() throws IOException {
		File dir = tmp.newFolder();
		File base = new File(dir, "base.apk");
		File split = new File(dir, "split_config.arm64.apk");
		assertTrue(base.createNewFile() && split.createNewFile() && new File(dir, "notes.txt").createNewFile());
		assertTrue(new File(dir, "lib.apk").mkdir());
		// The plain file notes.txt and the directory lib.apk are both ignored; only the split APK
		// beside base.apk is returned.
		assertArrayEquals(new String[]{split.getAbsolutePath()}, CompatUtils.getSplitSourceDirs(base.getPath()));
		// Given the split APK itself, the search returns nothing.
		assertEquals(0, CompatUtils.getSplitSourceDirs(split.getPath()).length);
		// Split names are read only under /data/.
		assertEquals(0, CompatUtils.getSplitNames(base.getPath()).length);
	}

	@Test
	public void drawablesWithoutASizeBecomeOnePixelBitmaps() {
		ColorDrawable colour = new ColorDrawable(Color.RED);
		// A ColorDrawable has no intrinsic size (it reports -1), so both this converter and
		// AppUtils' one fall back to a 1x1 bitmap.
		Bitmap bitmap = CompatUtils.drawableToBitmap(colour);
		assertEquals(1, bitmap.getWidth());
		assertEquals(1, bitmap.getHeight());
		assertEquals(1, AppUtils.drawableToBitmap(colour).getWidth());
	}

	@Test
	public void taskAffinityKeyFallsBackToAppThenPackage() {
		ActivityInfo info = new ActivityInfo();
		info.packageName = "com.x";
		info.name = "com.x.A";
		info.applicationInfo = new ApplicationInfo();
		// With no affinity on the activity or its app, the package name is the key.
		assertEquals("com.x", CompatUtils.getTaskAffinityKey(info));
		info.applicationInfo.taskAffinity = "app";
		assertEquals("app", CompatUtils.getTaskAffinityKey(info));
		info.taskAffinity = "own";
		assertEquals("own", CompatUtils.getTaskAffinityKey(info));
		// singleInstance overrides every affinity and keys on the flattened component, so each
		// such activity gets a key of its own.
		info.launchMode = ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		assertEquals("-SingleInstance-com.x/com.x.A", CompatUtils.getTaskAffinityKey(info));
	}

	@Test
	public void resultHelpersCarryValuesAndFailures() {
		// The failure wraps boom, and throwOnFailure rethrows that very instance, while a plain
		// value such as "ok" passes without effect.
		Object failure = CompatUtils.createFailure(boom);
		try {
			CompatUtils.throwOnFailure(failure);
			fail();
		} catch (RuntimeException e) {
			assertSame(boom, e);
		}
		CompatUtils.throwOnFailure("ok");
		// With no cancellation handler the value comes back as is; with a handler it is wrapped in
		// CompletedWithCancellation, and a failure becomes CompletedExceptionally holding the same
		// cause.
		assertEquals("ok", CompatUtils.makeResult("ok", null));
		assertEquals("ok", ((CompletedWithCancellation) CompatUtils.makeResult("ok", cause -> Unit.INSTANCE)).result);
		assertSame(boom, ((CompletedExceptionally) CompatUtils.makeResult(failure, null)).cause);
		// recoverResult hands a plain value back unchanged, but turns CompletedExceptionally into
		// a failure that throwOnFailure rethrows as boom.
		assertEquals("ok", CompatUtils.recoverResult("ok", cont));
		try {
			CompatUtils.throwOnFailure(CompatUtils.recoverResult(new CompletedExceptionally(boom, false), cont));
			fail();
		} catch (RuntimeException e) {
			assertSame(boom, e);
		}
		// An empty context gains a Job, so the scope always has one to cancel.
		assertNotNull(CompatUtils.createCoroutineScope(EmptyCoroutineContext.INSTANCE).getCoroutineContext().get(Job.Key));
	}

	@Test
	public void startUndispatchedOrReturnGivesTheResultOrThrows() {
		// The block's return value is given straight back, and an exception it throws reaches the
		// caller unchanged.
		assertEquals("done", CompatUtils.startUndispatchedOrReturn(new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, cont), "r", (r, c) -> "done"));
		try {
			CompatUtils.startUndispatchedOrReturn(new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, cont), "r", (r, c) -> {
				throw boom;
			});
			fail();
		} catch (RuntimeException e) {
			assertSame(boom, e);
		}
	}

	@Test
	public void uncaughtExceptionsGoToTheContextsHandler() {
		List<Throwable> seen = new ArrayList<>();
		// With a CoroutineExceptionHandler in the context, the exception goes to it and not to the
		// thread.
		CompatUtils.handleUncaughtException(CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> {
			seen.add(t);
			return Unit.INSTANCE;
		}), boom);
		assertSame(boom, seen.get(0));
		// A failing handler sends a wrapper, holding the original, to the thread's handler.
		Thread thread = Thread.currentThread();
		Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
		// The thread's handler is swapped so the second case can be observed; the finally block
		// restores it for later tests.
		thread.setUncaughtExceptionHandler((th, e) -> seen.add(e));
		try {
			CompatUtils.handleUncaughtException(CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> {
				throw new IllegalStateException("handler");
			}), boom);
		} finally {
			thread.setUncaughtExceptionHandler(old);
		}
		// The wrapper's cause is the handler's own exception, and the original boom rides on it as
		// the first suppressed exception.
		assertEquals("handler", seen.get(1).getCause().getMessage());
		assertSame(boom, seen.get(1).getSuppressed()[0]);
	}
}
