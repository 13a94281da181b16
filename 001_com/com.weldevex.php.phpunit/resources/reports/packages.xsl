<?xml version="1.0" encoding="UTF-8"?>
<!-- PHPUnit XML log (JUnit format) to HTML grouped by test suite, with each suite's totals. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <html>
      <head><title>PHPUnit report by suite</title></head>
      <body>
        <h1>PHPUnit report by suite</h1>
        <table border="1" cellpadding="3">
          <tr><th>Suite</th><th>Tests</th><th>Failures</th><th>Errors</th><th>Time (s)</th></tr>
          <xsl:for-each select="//testsuite[testcase]">
            <tr>
              <td><a href="#{generate-id()}"><xsl:value-of select="@name"/></a></td>
              <td><xsl:value-of select="count(testcase)"/></td>
              <td><xsl:value-of select="count(testcase[failure])"/></td>
              <td><xsl:value-of select="count(testcase[error])"/></td>
              <td><xsl:value-of select="@time"/></td>
            </tr>
          </xsl:for-each>
        </table>
        <xsl:for-each select="//testsuite[testcase]">
          <h2 id="{generate-id()}"><xsl:value-of select="@name"/></h2>
          <ul>
            <xsl:for-each select="testcase">
              <li>
                <xsl:value-of select="@name"/>
                <xsl:choose>
                  <xsl:when test="error"> - error: <xsl:value-of select="error/@type"/></xsl:when>
                  <xsl:when test="failure"> - failure: <xsl:value-of select="failure/@type"/></xsl:when>
                  <xsl:otherwise> - pass</xsl:otherwise>
                </xsl:choose>
              </li>
            </xsl:for-each>
          </ul>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
