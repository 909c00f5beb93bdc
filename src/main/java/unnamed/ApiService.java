package unnamed;

/** The model type that the location half's ViewModels name (MyBaseViewModel's type argument); no member is called. */
public interface ApiService {
}
