/*
 * Runs as a separate Java program that starts the PHP built-in web server and ties it to the
 * lifetime of the launching process. main parses the arguments and registers an instance as a
 * platform MBean so stop can be called over JMX. It then installs a shutdown hook, starts two
 * watchdog threads and launches php -S. The static fields are shared among these: ParentWatchDog
 * reads ppid, while ServerWatchDog, the hook and stop use serverProcess.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.weldevex.php.common.core.utils.IOUtils;
import org.weldevex.php.common.core.utils.OSUtils;

public class PhpBuiltinServerProcessWrapper implements
		PhpBuiltinServerProcessWrapperMBean {

	private static Process serverProcess;
	private static String ppid;
	private static File serverLog;

	public static void main(String[] args) throws Exception {		
		// Arguments are the php executable, an optional php.ini, the port, the working directory
		// and the parent process id. With five arguments the ini is second; with four, phpIni
		// stays null and the port moves to index 1.
		if (args.length < 4 || args.length > 5) {
			throw new IllegalArgumentException("invalid number of arguments");
		}
		
		int index = 0;
		String phpExe = args[index++];
		String phpIni = null;
		if (args.length == 5) {
			phpIni = args[index++];
		}
		String serverPort = args[index++];		
		String workDir = args[index++];	
		ppid = args[index++];		
		
		registerMBean();

		List<String> command = new ArrayList<String>();
		command.add(phpExe);
		if (phpIni != null) {
			command.add("-c");
			command.add(phpIni);			
		}
		command.add("-S");
		command.add("0.0.0.0:" + serverPort);
		command.add("-t");
		command.add("public");
		command.add("public/index.php");

		// The hook and both watchdogs start before the server does. ServerWatchDog skips its check
		// while serverProcess is still null.
		Runtime.getRuntime().addShutdownHook(new ShutdownHook());
		
		Thread parentWatchDog = new ParentWatchDog();
		parentWatchDog.start();
		
		Thread serverWatchDog = new ServerWatchDog();
		serverWatchDog.start();
		
		// The server logs each request; nobody reads this process's pipes, so the log goes to a file.
		serverLog = File.createTempFile("php-server", ".log");
		serverLog.deleteOnExit();
		serverProcess = new ProcessBuilder(command).directory(new File(workDir))
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(serverLog)
				.start();
	}
	
	static ObjectName getMBeanName()
			throws MalformedObjectNameException {
		// Yields <package>:type=PhpBuiltinServerProcessWrapperMBean. Package access lets code in
		// this package rebuild the same name to reach the bean.
		return new ObjectName(String.format("%s:type=%sMBean", PhpBuiltinServerProcessWrapper.class.getPackage().getName(), PhpBuiltinServerProcessWrapper.class.getSimpleName()));
	}	
	
	private static void registerMBean() throws JMException {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		mbs.registerMBean(new PhpBuiltinServerProcessWrapper(), getMBeanName());
	}
	
	private static void stopServerProcess() {
		if (serverProcess != null) {
			serverProcess.destroy();
		}
	}
	
	private static class ShutdownHook extends Thread {
		
		@Override
		public void run() {
			stopServerProcess();
		}
	}
	
	private static class ParentWatchDog extends Thread {
		
		private static final int INTERVAL = 60000;
		
		@Override
		public void run() {
			while (!isInterrupted()) {
				try {
					// Checks the parent every 60000 ms, once a minute, and exits this JVM when the
					// parent is gone, which runs the shutdown hook. An IOException ends the watch.
					if (!OSUtils.isProcessAlive(ppid)) {
						System.exit(0);
					}
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {
				} catch (IOException e) {
					e.printStackTrace();
					interrupt();
				}
			}
		}
	}	
	
	private static class ServerWatchDog extends Thread {

		private static final int INTERVAL = 50;

		private static final int MAX_ATTEMPTS = 1000;

		@Override
		public void run() {
			int attempts = 0;
			// Polls every 50 ms for up to 1000 attempts, about 50 seconds. exitValue throws
			// IllegalThreadStateException while the server runs. If the server exits within that
			// window, its log goes to stderr and its exit code becomes this JVM's. After that
			// window the thread ends.
			while (!isInterrupted() && attempts++ < MAX_ATTEMPTS) {
				try {
					if (serverProcess != null) {										
						int exitCode = serverProcess.exitValue();
						System.err.println(IOUtils.convertStreamToString(new FileInputStream(serverLog)));
						System.exit(exitCode);
					}
				} catch (IllegalThreadStateException e) {
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				try {
					Thread.sleep(INTERVAL);		
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void stop() {
		// Reached through JMX; it destroys the server process if it has been started.
		stopServerProcess();
	}
}
