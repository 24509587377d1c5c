/*
 * Stand-in of the application server itself, started through the bootstrapper with the arguments
 * <node> -U<user> -P<password> and the system properties jeus.baseport (default 9736) and jeus.webport (default 8088).
 * It prints what it does to its console, answers any HTTP request on its web port, serves a page listing the deployed
 * modules under /webadmin on basePort+8, and on basePort takes the one-line requests of the command tool and the
 * management client (fields separated by tabs, the answer is the lines until the connection closes):
 * deploy <module> <folder>, undeploy <module>, reload <module>, query <object name pattern>.
 */
package jeus.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

public class Server {

	private static String node;

	/**
	 * The deployed modules: module name to the folder it was deployed from.
	 */
	private static Map modules = new LinkedHashMap();

	public static void main(String[] args) throws Exception {
		node = args[0];
		int basePort = Integer.parseInt(System.getProperty("jeus.baseport", "9736"));
		int webPort = Integer.parseInt(System.getProperty("jeus.webport", "8088"));
		System.out.println("Stand-in application server, node " + node);
		List arguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
		for (int i = 0; i < arguments.size(); i++) {
			if (arguments.get(i).toString().startsWith("-D"))
				System.out.println("System property " + arguments.get(i));
		}
		final ServerSocket web = new ServerSocket(webPort);
		final ServerSocket webadmin = new ServerSocket(basePort + 8);
		final ServerSocket base = new ServerSocket(basePort);
		System.out.println("Web port " + webPort + ", webadmin on port " + (basePort + 8) + ", base port " + basePort);
		new Thread() {
			public void run() {
				serve(web, false);
			}
		}.start();
		new Thread() {
			public void run() {
				serve(webadmin, true);
			}
		}.start();
		while (true) {
			Socket socket = base.accept();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
				String[] request = in.readLine().split("\t");
				List answer = answer(request);
				for (int i = 0; i < answer.size(); i++)
					out.println(answer.get(i));
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				socket.close();
			}
		}
	}

	/**
	 * Carries out a request on the base port and returns the lines of its answer.
	 */
	private static synchronized List answer(String[] request) throws Exception {
		List answer = new ArrayList();
		String command = request[0];
		if (command.equals("query")) {
			ObjectName pattern = new ObjectName(request[1]);
			for (Iterator i = modules.keySet().iterator(); i.hasNext();) {
				ObjectName name = new ObjectName(node + ":j2eeType=WebModule,name=" + i.next() + ",J2EEServer=" + node
						+ "_default");
				if (pattern.apply(name))
					answer.add(name.toString());
			}
			System.out.println("Answered query " + pattern + " with " + answer.size() + " modules");
			return answer;
		}
		String module = request[1];
		if (command.equals("deploy")) {
			modules.put(module, request[2]);
			answer.add("Deployed " + module + " from " + request[2]);
		} else if (!modules.containsKey(module)) {
			answer.add("No module " + module + " is deployed");
		} else if (command.equals("undeploy")) {
			modules.remove(module);
			answer.add("Undeployed " + module);
		} else if (command.equals("reload")) {
			answer.add("Reloaded " + module + " from " + modules.get(module));
		} else {
			answer.add("Unknown command " + command);
		}
		System.out.println(answer.get(0));
		return answer;
	}

	/**
	 * Answers the HTTP requests on the socket: with the list of the deployed modules under /webadmin, or with a
	 * plain page naming the server.
	 */
	private static void serve(ServerSocket server, boolean admin) {
		while (true) {
			try {
				Socket socket = server.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				String[] request = in.readLine().split(" ");
				while (in.readLine().length() > 0)
					;
				StringBuffer page = new StringBuffer("<html><body><h1>Node " + node + "</h1>");
				boolean found = !admin || request[1].startsWith("/webadmin");
				if (admin && found) {
					page.append("<h2>Deployed modules</h2><ul>");
					synchronized (Server.class) {
						for (Iterator i = modules.entrySet().iterator(); i.hasNext();) {
							Map.Entry module = (Map.Entry) i.next();
							page.append("<li>" + module.getKey() + " (" + module.getValue() + ")</li>");
						}
					}
					page.append("</ul>");
				} else if (!admin) {
					page.append("<p>The server is running.</p>");
				}
				PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
				out.print("HTTP/1.0 " + (found ? "200 OK" : "404 Not Found") + "\r\nContent-Type: text/html\r\n\r\n");
				out.print(page.append("</body></html>"));
				out.close();
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a request to the server listening on the host and port and returns the lines of its answer.
	 */
	public static List request(String host, int port, String request) throws IOException {
		Socket socket = new Socket(host, port);
		try {
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
			out.println(request);
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			List answer = new ArrayList();
			for (String line = in.readLine(); line != null; line = in.readLine())
				answer.add(line);
			return answer;
		} finally {
			socket.close();
		}
	}
}
