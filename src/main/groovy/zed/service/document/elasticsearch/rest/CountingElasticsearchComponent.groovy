/*
 * Registers, under the Camel component name 'elasticsearch', an endpoint whose producer looks at
 * the incoming body before anything else. A count request runs through the endpoint's client, and
 * its response replaces the body. Any other body goes to the stock producer.
 */
package zed.service.document.elasticsearch.rest

import org.apache.camel.Endpoint
import org.apache.camel.Exchange
import org.apache.camel.Producer
import org.apache.camel.component.elasticsearch.ElasticsearchComponent
import org.apache.camel.component.elasticsearch.ElasticsearchEndpoint
import org.apache.camel.component.elasticsearch.ElasticsearchProducer
import org.elasticsearch.action.count.CountRequest
import org.springframework.stereotype.Component

// camel-elasticsearch runs no CountRequest: its producer counts here and passes other requests on
@Component('elasticsearch')
public class CountingElasticsearchComponent extends ElasticsearchComponent {

    protected Endpoint createEndpoint(String uri, String remaining, Map<String, Object> parameters) {
        // The stock endpoint is built only to parse the URI and parameters into a configuration,
        // which the replacement reuses together with this component's client.
        ElasticsearchEndpoint stock = super.createEndpoint(uri, remaining, parameters)
        new ElasticsearchEndpoint(uri, this, stock.config, client) {
            Producer createProducer() {
                new ElasticsearchProducer(this) {
                    void process(Exchange exchange) {
                        def request = exchange.in.body
                        if (request instanceof CountRequest) {
                            // actionGet blocks until Elasticsearch answers, so the count response
                            // is in the body before the exchange moves on.
                            exchange.in.body = endpoint.client.count(request).actionGet()
                        } else {
                            super.process(exchange)
                        }
                    }
                }
            }
        }
    }

}
