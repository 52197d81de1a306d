/*
 * Exposes a JSON REST API over Netty HTTP for saving and reading documents in Elasticsearch, built
 * as Camel routes. Each REST endpoint wraps its path parameters and request body in an operation
 * object and forwards it to a direct route. That route turns the operation into an Elasticsearch
 * request and sends it to the shared endpoint, and read routes reduce the response to plain data.
 * Collection names are lowercased to form the index name, and every request uses the document type
 * "string".
 */
package zed.service.document.elasticsearch.rest

import org.apache.camel.builder.RouteBuilder
import org.apache.camel.model.rest.RestBindingMode
import org.elasticsearch.action.count.CountRequest
import org.elasticsearch.action.get.GetRequest
import org.elasticsearch.action.index.IndexRequest
import org.elasticsearch.action.search.SearchRequest
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import zed.org.apache.camel.groovy.ExchangeContext

@Component
public class DocumentServiceRestApiRoutes extends RouteBuilder {

    private final int restPort
    private final boolean enableCors

    /**
     * When the properties are absent, the port defaults to 15001 and CORS is enabled.
     */
    @Autowired
    DocumentServiceRestApiRoutes(
            @Value('${zed.service.api.port:15001}') int restPort,
            @Value('${zed.service.api.cors:true}') boolean enableCors) {
        this.restPort = restPort
        this.enableCors = enableCors
    }

    void configure() throws Exception {

        restConfiguration()
                .component("netty-http")
                .host("0.0.0.0")
                .port(restPort)
                .bindingMode(RestBindingMode.json)
                .enableCORS(enableCors)

        // Path parameters such as collection arrive as message headers, which is how the operation
        // objects below read them.
        rest("/api/document")
                .post("/save/{collection}")
            .route()
                .setBody().expression { def exc = new ExchangeContext(it); new SaveOperation(exc.stringHeader('collection'),exc.body()) }
                .to("direct:save")

        rest("/api/document")
                .get("/count/{collection}")
                .route()
                .setBody().groovy("new zed.service.document.elasticsearch.rest.CountOperation(headers['collection'])")
                .to("direct:count")

        rest("/api/document")
                .get("/findOne/{collection}/{id}")
                .route()
                .setBody().groovy("new zed.service.document.elasticsearch.rest.FindOneOperation(headers['collection'], headers['id'])")
                .to("direct:findOne")

        rest("/api/document")
                .post("/findByQuery/{collection}")
                .route()
                .setBody().groovy("new zed.service.document.elasticsearch.rest.FindByQueryOperation(headers['collection'], body)")
                .to("direct:findByQuery")

        from("direct:save")
                .setBody().expression {
                    def exc = new ExchangeContext(it)
                    // The index id is read from the saved object's own id property, so saving
                    // again with the same id writes to that same document.
                    new IndexRequest()
                            .index(exc.body(SaveOperation).collection().toLowerCase())
                            .type("string")
                            .source(exc.body(SaveOperation).pojo())
                            .id(exc.body(SaveOperation).pojo().id)
                }.to(elasticsearchEndpoint())

        from("direct:findOne")
                .setBody().expression {
                    def exc = new ExchangeContext(it)
                    // After the get, the body is replaced by the stored source map alone, dropping
                    // the response metadata.
                    new GetRequest(exc.body(FindOneOperation).collection().toLowerCase()).type("string").id(exc.body(FindOneOperation).id())
                }.to(elasticsearchEndpoint())
                .setBody().expression { def exc = new ExchangeContext(it); exc.body().get().source }

        from("direct:findByQuery")
                .setBody().expression {
                    def exc = new ExchangeContext(it)
                    // The client's query is wrapped in a match query, so a query of [name: 'x']
                    // becomes {query: {match: {name: 'x'}}}; the search hits are then reduced to a
                    // list of their source maps.
                    def query = [
                            query: [
                                    match: exc.body(FindByQueryOperation).queryBuilder().query
                            ]
                    ]
                    new SearchRequest(exc.body(FindByQueryOperation).collection().toLowerCase()).types("string").source(query)
                }.to(elasticsearchEndpoint())
                .setBody().expression { def exc = new ExchangeContext(it); exc.body().hits.hits.collect{ it.source } }

        from("direct:count")
                .setBody().expression {
                    def exc = new ExchangeContext(it)
                    // The count response is reduced to its bare number before being returned.
                    new CountRequest(exc.body(CountOperation).collection().toLowerCase()).types("string")
                }.to(elasticsearchEndpoint())
                .setBody().expression { def exc = new ExchangeContext(it); exc.body().count }
    }

    /**
     * Camel resolves the placeholders at startup, so the cluster name defaults to "local" and
     * local mode to true.
     */
    private String elasticsearchEndpoint() {
        "elasticsearch:{{zed.service.document.elasticsearch.cluster:local}}?local={{zed.service.document.elasticsearch.local:true}}"
    }

}
