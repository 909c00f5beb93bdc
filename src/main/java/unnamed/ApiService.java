package unnamed;

/** The model type the location half's ViewModels name; the screens make their own calls, so it is empty. */
public interface ApiService {
}
