/* Stand-in for OkGo's Response (not served): the parsed body of one HTTP call, or its failure. */
package unnamed;

public class ApiResponse<T> {
    private final T body;
    private final String message;
    private final Throwable exception;

    ApiResponse(T body, String message, Throwable exception) {
        this.body = body;
        this.message = message;
        this.exception = exception;
    }

    public T getBody() {
        return body;
    }

    /** The HTTP reason phrase, or the failure's message. */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiResponse{body=" + body + ", message=" + message + ", exception=" + exception + "}";
    }
}
