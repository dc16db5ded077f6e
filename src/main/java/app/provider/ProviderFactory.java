/*
 * Factory contract that builds a Repository from an HttpApi and a class, and a BodyMessage from a
 * MessageContext and a class.
 */
package app.provider;

import app.api.HttpApi;
import app.message.BodyMessage;
import app.message.MessageContext;
import app.repository.Repository;

public interface ProviderFactory {
    
	Repository createRepository(HttpApi api, Class cls);

    BodyMessage createService(MessageContext context, Class cls);
}
