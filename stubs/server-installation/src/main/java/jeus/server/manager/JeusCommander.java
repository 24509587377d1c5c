/*
 * Stand-in of the application server's command tool, run through the bootstrapper with the arguments
 * <node> -U<user> -P<password> <command>, where command is deploy -absolute-path <folder> as <module>,
 * undeploy <module> or reload <module>. It sends the command to the running server at the host of the system
 * property java.naming.provider.url and the port of jeus.baseport (values may be wrapped in double quotes) and
 * prints the server's answer.
 */
package jeus.server.manager;

import java.io.IOException;
import java.util.List;

import jeus.server.Server;

public class JeusCommander {

	public static void main(String[] args) throws Exception {
		int i = 1;
		while (args[i].startsWith("-U") || args[i].startsWith("-P"))
			i++;
		String command = args[i];
		String request;
		if (command.equals("deploy")) {
			String folder = args[i + 1].equals("-absolute-path") ? args[i + 2] : args[i + 1];
			request = command + "\t" + args[args.length - 1] + "\t" + unquote(folder);
		} else {
			request = command + "\t" + args[i + 1];
		}
		String host = unquote(System.getProperty("java.naming.provider.url", "localhost")).split(":")[0];
		int port = Integer.parseInt(unquote(System.getProperty("jeus.baseport", "9736")));
		System.out.println("Node " + args[0] + ": " + command + " on " + host + ":" + port);
		try {
			List answer = Server.request(host, port, request);
			for (int j = 0; j < answer.size(); j++)
				System.out.println(answer.get(j));
		} catch (IOException e) {
			System.out.println("No server answers at " + host + ":" + port + ": " + e.getMessage());
		}
	}

	private static String unquote(String value) {
		return value.replace("\"", "");
	}
}
