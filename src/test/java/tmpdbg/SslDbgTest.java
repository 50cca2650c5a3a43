package tmpdbg;

import java.net.ServerSocket;
import java.net.Socket;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslDbgTest {
	@Test
	public void t() throws Exception {
		ServerSocket plain = new ServerSocket(0);
		new Thread(() -> { try (Socket s = plain.accept()) { System.out.println("DBG accepted"); s.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes()); } catch (Exception e) { e.printStackTrace(); } }).start();
		try { new DefaultHttpClient().execute(new HttpPost("https://localhost:" + plain.getLocalPort() + "/login")); } catch (Throwable e) { System.out.println("DBG " + e); }
	}
}
