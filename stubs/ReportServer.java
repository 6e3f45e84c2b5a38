// Stand-in for the login report server (a billing service, not rebuilt here).
// Run: java stubs/ReportServer.java [mminvalid] [aossdk]
// Listens on 127.0.0.1:4874 for POST /loginrpt/LoginData?type=1, undoes the body's
// Base64 and DES, prints the fields it received and answers {"mminvalid":A,"aossdk":B}.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ReportServer {
	
	private static final String DES_KEY = "DES_KEY_PLACEHOLDER".substring(0, 8);
	
	public static void main(String[] args) throws Exception {
		String answer = "{\"mminvalid\":" + (args.length > 0 ? args[0] : "0")
				+ ",\"aossdk\":" + (args.length > 1 ? args[1] : "0") + "}";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 4874), 0);
		server.createContext("/loginrpt/LoginData", ex -> {
			int status = 404;
			byte[] body = new byte[0];
			if("POST".equals(ex.getRequestMethod()) && "type=1".equals(ex.getRequestURI().getQuery())){
				try {
					String hex = new String(Base64.getDecoder().decode(ex.getRequestBody().readAllBytes()), StandardCharsets.UTF_8);
					Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
							.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
					String report = new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
					for(String field : report.split("&")){
						System.out.println("received " + field);
					}
					status = 200;
					body = answer.getBytes(StandardCharsets.UTF_8);
				} catch (Exception e) {
					status = 400;
					System.out.println("bad report: " + e);
				}
			}
			ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.out.println("report server on 127.0.0.1:4874, answering " + answer);
	}
}
