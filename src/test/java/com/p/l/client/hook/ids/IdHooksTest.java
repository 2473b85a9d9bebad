/*
 * Binds ClientConfig to a clone package and uid, replaces Libcore.os with a proxy that reports a
 * chosen uid, and installs IdHooks over it. Results carrying the clone uid come back as
 * Process.myUid(), while other uids and null results pass through, and getuid is not rewritten.
 * tearDown restores the saved Os and unbinds the config, so later tests see neither.
 */
package com.p.l.client.hook.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Process;
import android.system.StructPasswd;
import android.system.StructStat;
import android.system.StructUcred;

import com.p.l.client.ClientConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileDescriptor;
import java.lang.reflect.Proxy;

import libcore.io.Libcore;
import libcore.io.Os;

/** Job 14: the id hooks over libcore.io.Os rewrite the running clone's uid and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class IdHooksTest {
	private static final int CLONE_UID = 10987;
	/**
	 * Captured when the instance is built, before a test replaces Libcore.os, so tearDown can put
	 * the original back.
	 */
	private final Os saved = Libcore.os;
	private int uid;
	private boolean found = true;

	@After
	public void tearDown() {
		Libcore.os = saved;
		ClientConfig.getInstance().bind(null, -1);
	}

	/** An Os whose answers all carry uid, or null where found is false. */
	private Os fakeOs() {
		// uid and found are read on every call, so the test can change them between checks without
		// a new proxy; any method not named here, such as stat and lstat, returns a StructStat
		// owned by uid.
		return (Os) Proxy.newProxyInstance(Os.class.getClassLoader(), new Class<?>[]{Os.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getuid":
					return uid;
				case "getpwnam":
					return found ? new StructPasswd("u", uid, uid, "/", "/bin/sh") : null;
				case "getsockoptUcred":
					return found ? new StructUcred(1, uid, uid) : null;
				default:
					return new StructStat(0, 0, 0, 0, uid, uid, 0, 0, 0, 0, 0, 0, 0);
			}
		});
	}

	@Test
	public void installedHooksRewriteOnlyTheVirtualUid() throws Exception {
		ClientConfig.getInstance().bind("com.example.clone", CLONE_UID);
		Libcore.os = fakeOs();
		// Runs after Libcore.os is replaced, so the hooks wrap the fake Os.
		IdHooks.install();
		int real = Process.myUid();

		uid = CLONE_UID;
		assertEquals(real, Libcore.os.stat("/a").st_uid);
		assertEquals(real, Libcore.os.lstat("/a").st_uid);
		assertEquals(real, Libcore.os.getpwnam("u").pw_uid);
		assertEquals(real, Libcore.os.getsockoptUcred(new FileDescriptor(), 1, 17).uid);

		uid = 1234;
		assertEquals(1234, Libcore.os.stat("/a").st_uid);
		assertEquals(1234, Libcore.os.getpwnam("u").pw_uid);
		assertEquals(1234, Libcore.os.getsockoptUcred(new FileDescriptor(), 1, 17).uid);
		// getuid's hook is inactive: its result passes unchanged.
		assertEquals(1234, Libcore.os.getuid());

		found = false;
		assertNull(Libcore.os.getpwnam("u"));
		assertNull(Libcore.os.getsockoptUcred(new FileDescriptor(), 1, 17));
	}
}
