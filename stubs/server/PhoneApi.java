/* Part of the stub backend (see StubServer): the phonelocation half's `/api/<method>` endpoints and their in-memory state. */
package server;

import java.util.Map;
import java.util.function.Function;

final class PhoneApi {
    private PhoneApi() {
    }

    static void register(Map<String, Function<Map<String, String>, Object>> routes) {
    }
}
