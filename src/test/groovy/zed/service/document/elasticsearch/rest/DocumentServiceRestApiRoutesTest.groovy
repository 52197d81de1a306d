/*
 * Starts the application with its API on port 15002 and exercises the document REST API over HTTP:
 * save, count, find by id and find by query. JUnit makes a new instance for each test, so each
 * test gets its own collection name. Responses are parsed as JSON and compared with plain Groovy
 * values.
 */
package zed.service.document.elasticsearch.rest

import groovy.json.JsonOutput
import groovy.json.JsonSlurper
import org.junit.Test
import org.junit.runner.RunWith
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.test.context.junit4.SpringRunner

@RunWith(SpringRunner)
@SpringBootTest(properties = 'zed.service.api.port=15002')
public class DocumentServiceRestApiRoutesTest {

    // new each run, as Elasticsearch keeps its data; capitals go to a lower-case index
    private final String collection = 'People' + System.nanoTime()

    /**
     * With a body, writing to the output stream turns the request into a JSON POST; with none, it
     * is a GET. Either way the parsed JSON response is returned.
     */
    private Object api(String operation, Object body = null) {
        def connection = new URL("http://localhost:15002/api/document/${operation}").openConnection()
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty('Content-Type', 'application/json')
            connection.outputStream << JsonOutput.toJson(body)
        }
        new JsonSlurper().parse(connection.inputStream)
    }

    @Test
    void shouldSaveUnderBodyIdOrMadeId() {
        assert api("save/${collection}", [id: 'ann']) == 'ann'
        // This body has no id, so the service makes one, and the stored document then holds only
        // the given fields.
        def madeId = api("save/${collection}", [name: 'Bob'])
        assert api("findOne/${collection}/${madeId}") == [name: 'Bob']
    }

    @Test
    void shouldCount() {
        api("save/${collection}", [id: 'ann'])
        api("save/${collection}", [id: 'bob'])
        sleep(2000) // Elasticsearch's refresh
        // Two saves with distinct ids give exactly 2, because the collection is fresh.
        assert api("count/${collection}") == 2
    }

    @Test
    void shouldFindOne() {
        api("save/${collection}", [id: 'ann', name: 'Ann'])
        assert api("findOne/${collection}/ann") == [id: 'ann', name: 'Ann']
    }

    @Test
    void shouldFindByQuery() {
        api("save/${collection}", [id: 'ann', name: 'Ann'])
        api("save/${collection}", [id: 'bob', name: 'Bob'])
        sleep(2000)
        assert api("findByQuery/${collection}", [query: [name: 'Bob']]) == [[id: 'bob', name: 'Bob']]
    }

}
