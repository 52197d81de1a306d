/*
 * Wraps a Camel exchange to read the incoming message's body and headers, converting them to a
 * requested type.
 */
package zed.org.apache.camel.groovy

import org.apache.camel.Exchange

public class ExchangeContext {

    private final Exchange exchange

    ExchangeContext(Exchange exchange) {
        this.exchange = exchange
    }

    String stringHeader(String name) {
        exchange.in.getHeader(name, String)
    }

    Object body() {
        exchange.in.body
    }

    public <T> T body(Class<T> type) {
        exchange.in.getBody(type)
    }

}
