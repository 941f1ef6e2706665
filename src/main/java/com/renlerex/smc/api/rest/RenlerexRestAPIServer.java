/*
 * Boots an embedded Spring Boot REST server on the given port, adding the "https" profile when
 * requested, and stores a static flag that other code reads through isShowLocalContent. The start
 * method sets that flag before the application runs, so beans created during startup already see
 * the chosen value. As a command-line runner, it aborts startup with exit code 10 when the first
 * argument is exactly "exitcode".
 */
package com.renlerex.smc.api.rest;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan(basePackages = { "com.renlerex.smc.api.rest", "com.renlerex.smc.api.rest.controller", "com.renlerex.smc.api.rest.configuration" })
public class RenlerexRestAPIServer implements CommandLineRunner {

    private static boolean showLocalContent = false;

    public static boolean isShowLocalContent() {
        return showLocalContent;
    }

    public static void start(final int port, final boolean https, final boolean showLocalContent) {
        RenlerexRestAPIServer.showLocalContent = showLocalContent;
        final SpringApplication application = new SpringApplication(RenlerexRestAPIServer.class);
        if (https) {
            application.setAdditionalProfiles("https");
        }
        // The banner setting and the port go in as command-line style arguments, which take
        // precedence over application property files.
        application.run("--spring.main.banner-mode=off", "--server.port=" + port);
    }

    @Override
    public void run(final String... args) {
        if (args.length > 0 && "exitcode".equals(args[0])) {
            throw new ExitException();
        }
    }

    // Because it implements ExitCodeGenerator, Spring Boot can derive the process exit code, 10,
    // from this exception when it ends startup.
    private static class ExitException extends RuntimeException implements ExitCodeGenerator {

        private static final long serialVersionUID = 1L;

        @Override
        public int getExitCode() {
            return 10;
        }

    }
}
