package unnamed;

/**
 * Identity-service struct sent as an argument. The app sets none of its fields, so write sends an
 * empty one.
 */
public class AccountRegistration {
    public void write(Protocol oprot) {
        oprot.writeFieldStop();
    }
}
