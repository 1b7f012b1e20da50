// Stand-in for AgentWeb 3.x (com.just.agentweb): the built AgentWeb before a page is loaded.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        agentWeb.getWebCreator().get().loadUrl(url);
        return agentWeb;
    }
}
