/*
 * Tests the file downloader and the download worker against a local server with a fixed
 * 10,000-byte body. The handler honours a byte Range on /file with 206 and the remaining bytes. It
 * always sends /whole in full with 200, chunked, and answers 404 for any other path. It records
 * the last Range header and counts requests. Worker tests collect every progress value and state
 * change reported to the cache store, in order.
 */
package net.lorravik.tools.download;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorravik.tools.core.common.loader.config.CacheStore;
import net.lorravik.tools.core.common.loader.request.DownloadRequest;
import net.lorravik.tools.filename.DefaultFileNameGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] content = new byte[10000];
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Integer> states = new ArrayList<>();
	private final List<Integer> progress = new ArrayList<>();
	private HttpServer server;
	private String base;
	private String range;
	private int requests;

	@Before
	public void setUp() throws Exception {
		Arrays.fill(content, (byte) 7);
		// Every byte is 7 except the last, so a truncated or shifted copy fails the array
		// comparison.
		content[9999] = 9;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests++;
			range = exchange.getRequestHeaders().getFirst("Range");
			String path = exchange.getRequestURI().getPath();
			// /whole ignores Range and answers 200 with the whole body, chunked (length unknown)
			int from = range == null || path.equals("/whole") ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			boolean found = path.equals("/file") || path.equals("/whole");
			// Length 0 makes the server send chunked, -1 sends no body. Otherwise the length is
			// what remains: /file from 4000 gives 206 with 6000 bytes.
			exchange.sendResponseHeaders(found ? (from > 0 ? 206 : 200) : 404, !found ? -1 : path.equals("/whole") ? 0 : content.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) out.write(content, from, content.length - from);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloaderFetchesResumesAndFails() throws Exception {
		File file = tmp.newFile();
		// The last argument is how many bytes the file already holds; 0 starts from scratch.
		FileDownloader whole = new FileDownloader(context, base + "/file", file, 0);
		// 0 means success, after which progress reads 100.
		assertEquals(0, whole.download());
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		assertEquals(100, whole.getProgress());

		Files.write(file.toPath(), Arrays.copyOf(content, 4000));
		// Starting at 4000 sends "bytes=4000-" and appends the remainder to the 4000 bytes already
		// written.
		assertEquals(0, new FileDownloader(context, base + "/file", file, 4000).download());
		assertEquals("bytes=4000-", range);
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));

		Files.write(file.toPath(), Arrays.copyOf(content, 4000));
		// /whole ignores the Range and sends all 10,000 bytes. The file must still equal content,
		// so the full body replaces the 4000 bytes rather than following them.
		FileDownloader chunked = new FileDownloader(context, base + "/whole", file, 4000);
		assertEquals(0, chunked.download());
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		assertEquals(100, chunked.getProgress());

		// 404 gives -1 and a null URL gives -2.
		assertEquals(-1, new FileDownloader(context, base + "/missing", tmp.newFile(), 0).download());
		assertEquals(-2, new FileDownloader(context, null, file, 0).download());
	}

	private DownloadRequest run(String path, File target) {
		// run() on the test thread, so all callbacks have arrived when it returns.
		DownloadRequest request = new DownloadRequest(base + path, target);
		DownloadWorker worker = new DownloadWorker(context, request, null, new CacheStore() {
			public void onProgress(DownloadRequest r, int p, long speed, long total, long cur) {
				progress.add(p);
			}

			public void onStateChanged(DownloadRequest r, int state) {
				states.add(state);
			}
		});
		worker.run();
		return request;
	}

	@Test
	public void workerDownloadsIntoTarget() throws Exception {
		File target = new File(tmp.getRoot(), "dir/game.apk");
		DownloadRequest request = run("/file", target);
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
		// The temporary file is gone once the target is complete.
		assertFalse(request.getTempFile().exists());
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		// Success reports state 100, then 102.
		assertEquals(Arrays.asList(100, 102), states);
		// The name comes from the target file, not from the URL path /file.
		assertEquals("game.apk", DefaultFileNameGenerator.getInstance().generateName(request, request.getUrl()));
	}

	@Test
	public void workerEndsFailedOrAlreadyThere() throws Exception {
		File target = new File(tmp.getRoot(), "missing.apk");
		run("/missing", target);
		// 404 adds state 104 after 100 and 102, and no target is created.
		assertEquals(Arrays.asList(100, 102, 104), states);
		assertFalse(target.exists());

		states.clear();
		requests = 0;
		// An existing target, even an empty one, ends with 105 after 100, and no request is made.
		run("/file", tmp.newFile("there.apk"));
		assertEquals(Arrays.asList(100, 105), states);
		assertEquals(0, requests);
	}
}
