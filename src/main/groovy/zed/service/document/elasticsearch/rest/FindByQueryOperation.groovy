/*
 * Carries a collection name and a query given as a field map for a find-by-query request, both
 * fixed at construction.
 */
package zed.service.document.elasticsearch.rest

public class FindByQueryOperation {

    private final String collection
    private final Map<String, Object> queryBuilder

    FindByQueryOperation(String collection, Map<String, Object> queryBuilder) {
        this.collection = collection
        this.queryBuilder = queryBuilder
    }

    String collection() { collection }

    Map<String, Object> queryBuilder() { queryBuilder }

}
