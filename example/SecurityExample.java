/*
 * Starts a Spring Boot context with no web server, passing client-encryption settings as inline
 * properties, then prints three results that the auto-configuration provides. These are the bound
 * EncryptConfig written as JSON, the localized text for the state.-500 key, and the state and
 * message that ExceptionUtil takes from a NotRequiredI18nException. The try-with-resources block
 * closes the context once the prints finish.
 */
package example;

import com.lc.ibps.base.core.config.EncryptConfig;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.util.Pair;

/**
 * A Spring Boot application with the library on its classpath; it prints a few results of the
 * auto-configured parts.
 */
@SpringBootConfiguration(proxyBeanMethods = false)
@EnableAutoConfiguration
public class SecurityExample {

    public static void main(String[] args) {
        // WebApplicationType.NONE keeps Boot from starting an embedded server. The inline
        // properties give the EncryptConfig bean values to bind without a properties file.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(SecurityExample.class)
                .web(WebApplicationType.NONE)
                .properties("user.client-encrypt.encrypt=true", "user.client-encrypt.encrypt-name=sm4",
                        "user.client-encrypt.public-key=example-public-key", "user.client-encrypt.iv-key=example-iv")
                .run(args)) {
            System.out.println("EncryptConfig as JSON: " + JacksonUtil.toJsonString(context.getBean(EncryptConfig.class)));
            System.out.println("state.-500: " + I18nUtil.getMessage("state.-500"));
            // If an SPI service is registered for this exception's class name, that service
            // chooses the pair. Otherwise ExceptionUtil falls back to the exception's own state,
            // 6010001, and its message.
            Pair<Integer, String> analysis = ExceptionUtil.analysisCauseWithState(new NotRequiredI18nException(6010001, "Not found: demo", "demo"));
            System.out.println("Exception state and message: " + analysis.getFirst() + " " + analysis.getSecond());
        }
    }
}
