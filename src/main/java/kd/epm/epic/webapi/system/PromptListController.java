/*
 * Serves prompt definitions over two POST endpoints: one prompt by code, or every enabled prompt.
 * Each prompt row from epic_prompt_list is copied into a PromptListQueryResult, and its
 * language_model value is then used as an epic_service number to attach a ModelConfig holding that
 * service's full connection settings. The single lookup queries the service per request. The bulk
 * lookup loads all enabled services once into a map keyed by number, then joins each prompt
 * against it. A prompt whose model is blank or unmatched is still returned, just without a
 * modelConfig.
 */
package kd.epm.epic.webapi.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.util.StringUtils;

/**
 * 提示词服务
 *
 */
@ApiController(value = "promptlist", desc = "提示词列表")
@ApiMapping(value = "promptlist")
public class PromptListController {

    /**
     * Entity holding the prompts; the service entity is referenced by its literal name
     * "epic_service" in both methods.
     */
    private static String EPIC_PROMPT_LIST = "epic_prompt_list";

    /**
     * 提示词查询
     *
     * @param queryParam 查询参数
     */
    @ApiPostMapping(value = "/query", desc = "提示词查询")
    public CustomApiResult<PromptListQueryResult> execute(@ApiParam(value = "编码", required = true)
                                                                  PromptListQueryParam queryParam) {
        // Matches on number alone, with no enable filter, so a disabled prompt is still returned
        // by this endpoint.
        DynamicObject obj = BusinessDataServiceHelper.loadSingle(EPIC_PROMPT_LIST, "number, name, desc," +
                        " language_model, model_style, prompt_tag,customstyle",
                new QFilter[]{new QFilter("number", "=", queryParam.getNumber())});
        // Checked before any mapping; no try/catch exists, so exceptions from the loads propagate
        // rather than becoming a failure result.
        if (obj == null) {
            return CustomApiResult.fail("404", ResManager.loadKDString("提示词未找到。", "PromptListController_1", "epm-epic-webapi"));
        }
        PromptListQueryResult result = new PromptListQueryResult();
        result.setNumber(obj.getString("number"));
        result.setDesc(obj.getString("desc"));
        result.setName(obj.getString("name"));
        result.setLanguageModel(obj.getString("language_model"));
        result.setModelStyle(obj.getString("model_style"));
        // The prompt text is taken from the prompt_tag column, not a column named prompt.
        result.setPrompt(obj.getString("prompt_tag"));
        result.setCustomstyle(obj.getString("customstyle"));

        // The model lookup runs only when language_model holds text; otherwise modelConfig stays
        // null and the prompt alone is returned.
        if (StringUtils.isNotEmpty(result.getLanguageModel())) {
            // Service lookup here has no enable filter either, so a disabled service is still
            // attached, unlike in executeAll.
            DynamicObjectCollection query = QueryServiceHelper.query("epic_service",
                    "number,name,modeltype,configmodel,modelurl,authtype,apikey,customheader,customparam",
                    new QFilter[]{new QFilter("number", "=", result.getLanguageModel())});
            // If several services share the number, only the first row returned is used; if none
            // match, modelConfig stays null.
            if (!query.isEmpty()) {
                DynamicObject service = query.get(0);
                ModelConfig config = new ModelConfig();
                config.setNumber(service.getString("number"));
                config.setName(service.getString("name"));
                config.setModeltype(service.getString("modeltype"));
                config.setConfigmodel(service.getString("configmodel"));
                config.setModelurl(service.getString("modelurl"));
                config.setAuthtype(service.getString("authtype"));
                config.setApikey(service.getString("apikey"));
                config.setCustomheader(service.getString("customheader"));
                config.setCustomparam(service.getString("customparam"));

                result.setModelConfig(config);
            }
        }

        return CustomApiResult.success(result);
    }

    /**
     * 查询所有启用的提示词及绑定的模型配置
     */
    @ApiPostMapping(value = "/query/all", desc = "提示词查询")
    public CustomApiResult<List<PromptListQueryResult>> executeAll() {
        // Only enabled prompts are loaded; the filter compares enable to the string "1".
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(EPIC_PROMPT_LIST, "number, name, desc," +
                        " language_model, model_style, prompt_tag,customstyle",
                new QFilter[]{new QFilter("enable", "=", "1")});
        // All enabled services are fetched in one query so the loop below never queries per
        // prompt.
        DynamicObjectCollection query = QueryServiceHelper.query("epic_service",
                "number,name,modeltype,configmodel,modelurl,authtype,apikey,customheader,customparam",
                new QFilter[]{new QFilter("enable", "=", "1")});
        // Keyed by service number, which is the value a prompt stores in language_model.
        Map<String, ModelConfig> modelConfigMap = new HashMap<>(16);
        for (DynamicObject service : query) {
            ModelConfig config = new ModelConfig();
            config.setNumber(service.getString("number"));
            config.setName(service.getString("name"));
            config.setModeltype(service.getString("modeltype"));
            config.setConfigmodel(service.getString("configmodel"));
            config.setModelurl(service.getString("modelurl"));
            config.setAuthtype(service.getString("authtype"));
            config.setApikey(service.getString("apikey"));
            config.setCustomheader(service.getString("customheader"));
            config.setCustomparam(service.getString("customparam"));

            // A later row with the same number replaces the earlier entry, so the last duplicate
            // returned wins.
            modelConfigMap.put(service.getString("number"), config);
        }

        // Sized to the prompt count, since every loaded prompt yields exactly one result whether
        // or not it has a model.
        List<PromptListQueryResult> results = new ArrayList<>(dynamicObjects.length);

        for (DynamicObject obj : dynamicObjects) {
            PromptListQueryResult result = new PromptListQueryResult();
            result.setNumber(obj.getString("number"));
            result.setDesc(obj.getString("desc"));
            result.setName(obj.getString("name"));
            result.setLanguageModel(obj.getString("language_model"));
            result.setModelStyle(obj.getString("model_style"));
            result.setPrompt(obj.getString("prompt_tag"));
            result.setCustomstyle(obj.getString("customstyle"));

            // Example: a prompt with language_model "m1" gets m1's config only if an enabled
            // service numbered "m1" was loaded; if m1 is disabled or absent, the prompt is still
            // added with a null modelConfig.
            if (StringUtils.isNotEmpty(result.getLanguageModel())
                    && modelConfigMap.containsKey(result.getLanguageModel())) {
                // Prompts naming the same model share one ModelConfig instance, so changing it on
                // one result changes it for all of them.
                result.setModelConfig(modelConfigMap.get(result.getLanguageModel()));
            }
            results.add(result);
        }

        return CustomApiResult.success(results);
    }
}
